/*
 * Carries list-filter input: a search text, a numeric status, a sceneryid held as a String, and a
 * showall flag. No field has a constraint. When unset, the int reads 0, the boolean reads false
 * and the Strings read null.
 */
package com.normezo.SBIABackend.dto;

public class filterDto2 { 

    private String search;	

    private int status;
    
    private String sceneryid;
    
    private boolean showall;
    

    public filterDto2() {
        super();
    }

    public filterDto2(String search, int status, String sceneryid, boolean showall) {
        super();
        this.status = status;
        this.search = search;
        this.sceneryid = sceneryid;
        this.showall = showall;
    }

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSceneryid() {
		return sceneryid;
	}

	public void setSceneryid(String sceneryid) {
		this.sceneryid = sceneryid;
	}

	public boolean isShowall() {
		return showall;
	}

	public void setShowall(boolean showall) {
		this.showall = showall;
	}

    
}
