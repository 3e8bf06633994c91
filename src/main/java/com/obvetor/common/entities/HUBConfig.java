/*
 * Holds a point of sale's hub settings: shop and point-of-sale ids, hub models and three sets of
 * web service parameters. The copy constructor and assign copy all of these from another instance.
 */
package com.obvetor.common.entities;

public class HUBConfig {
	public int shopId;
	public int currentPosId;
	public int hubModel;
	public WebServiceParams netServiceParams;
	public WebServiceParams cloudServiceParams;
	public int hioScreenHubModel;
	public WebServiceParams hioScreenNetServiceParams;
	
	public HUBConfig(){}
	
	/**
	 * The source must be non-null, since assign reads its fields directly.
	 */
	public HUBConfig(HUBConfig hubConfig){
		assign(hubConfig);
	}
	
	public boolean isNetServer(){
		// True only when net service parameters exist and their server point-of-sale id equals
		// this instance's currentPosId.
		return netServiceParams!=null && netServiceParams.getServerPosId() == currentPosId; 
	}
	
	public boolean usesHioScreenNetServer() {
		// True only when hioScreenHubModel equals 1.
		return hioScreenHubModel == 1;
	}
	
	public void assign(HUBConfig hubConfig){
		shopId = hubConfig.shopId;
		currentPosId = hubConfig.currentPosId;
		hubModel = hubConfig.hubModel;
		hioScreenHubModel = hubConfig.hioScreenHubModel;
		// Each params field gets a new WebServiceParams instance filled through its assign. After
		// this call all three are non-null even when the source's were null.
		cloudServiceParams = new WebServiceParams();
		if(hubConfig.cloudServiceParams!=null) cloudServiceParams.assign(hubConfig.cloudServiceParams);
		netServiceParams = new WebServiceParams();
		if(hubConfig.netServiceParams!=null) netServiceParams.assign(hubConfig.netServiceParams);
		hioScreenNetServiceParams = new WebServiceParams();
		if(hubConfig.hioScreenNetServiceParams!=null) hioScreenNetServiceParams.assign(hubConfig.hioScreenNetServiceParams);
	}
}
