/*
 * One album's id and title, parsed from a Picasa feed entry.
 */
package com.share.mod.api.google;

public class PicasaAlbum {
	
	public String albumId;
	public String albumTitle;
	
	final PicasaApi owner;
	
	protected PicasaAlbum(PicasaApi owner) {
		this.owner = owner;
	}

}
