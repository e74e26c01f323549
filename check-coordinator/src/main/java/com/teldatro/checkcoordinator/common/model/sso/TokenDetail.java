/*
 * Lombok bean holding the user id that a token lookup resolves to.
 */
package com.teldatro.checkcoordinator.common.model.sso;

import lombok.Data;

@Data
public class TokenDetail {

    private Integer userId;
}
