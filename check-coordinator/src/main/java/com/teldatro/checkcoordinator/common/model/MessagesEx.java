/*
 * Empty serializable type with no fields or methods.
 */
package com.teldatro.checkcoordinator.common.model;

import java.io.Serializable;

public class MessagesEx implements Serializable {
}
