/*
 * Declares no fields or methods; it only marks its instances as Serializable.
 */
package oms.mmc.liba_community.bean;

import java.io.Serializable;

public class CommentInfoBean implements Serializable {
}
