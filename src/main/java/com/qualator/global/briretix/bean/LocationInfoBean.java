/*
 * A list of places, each with coordinates, a name, a place id and a vicinity.
 */
package com.qualator.global.briretix.bean;

import java.util.ArrayList;

public class LocationInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public ArrayList<LocationBean> locationList;
	
	public static class LocationBean {
	    public double lat;
	    
	    public double lng; 
	    
	    public String name;
	    
	    public String placeId;
	    
	    public String vicinity;
	    
	    public String getLocationInfo() {
	        // Joins name and vicinity with a hyphen. "Park" and "Main St" give "Park-Main St", and
	        // a null part appears as the text "null".
	        return name + "-" + vicinity;
	    }
	}

}
