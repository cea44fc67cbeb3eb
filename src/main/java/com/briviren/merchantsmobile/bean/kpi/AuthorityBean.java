/*
 * Describes one permission entry with id, name, remark and a selection flag; TYPE defaults to
 * TYPE_CONTENT (3), while 0 to 2 name title kinds.
 */
package com.briviren.merchantsmobile.bean.kpi;

public class AuthorityBean {


    public static final int TYPE_BASE_TITLE = 0;
    public static final int TYPE_ADVANCED_TITLE = 1;
    public static final int TYPE_SUPER_TITLE = 2;
    public static final int TYPE_CONTENT = 3;
    public String authorityId;
    public String name;
    public String remark;
    
    public boolean selected;

	public int TYPE = TYPE_CONTENT;
}
