/*
 * Serializable holder of three invite-related strings, each starting empty rather than null.
 */
package com.wy.yuezixun.apps.model;

import java.io.Serializable;

public class InviteInfo implements Serializable {

    public String mobile = "";
    public String invite_code = "";
    public String p_invite_code = "";

}
