/*
 * One photo's id, file name and source URL from a Picasa entry.
 */
package com.share.mod.api.google;

public class PicasaPhoto {
	
	public String photoId;
	public String fileName;
	public String url;
	
	final PicasaApi owner;
	
	protected PicasaPhoto(PicasaApi owner) {
		this.owner = owner;
	}

}
