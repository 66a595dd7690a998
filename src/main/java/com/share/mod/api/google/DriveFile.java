/*
 * Holds Drive file metadata, built empty, from explicit values or from a parsed JSON map, and
 * turned back into a JSON request body with title, optional mimeType and a single parent.
 */
package com.share.mod.api.google;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class DriveFile {
	
	public String id, title, mimeType, parentId;
	
	public DriveFile() {
		id = "";
		title = "";
		parentId = "";
	}
	
	public DriveFile(String title, String mimeType, String parentId) {
		this.title = title;
		this.mimeType = mimeType;
		this.parentId = parentId;
	}
	
	public DriveFile(Map<String, Object> info) {
		
		id = (String) info.get("id");
		title = (String) info.get("title");
		mimeType = (String) info.get("mimeType");
		Object oParents = info.get("parents");
		// Only the first Map element of the parents array is used; with none, parentId stays null.
		if (oParents != null && oParents instanceof org.json.simple.JSONArray) {
			Iterator iterator = ((org.json.simple.JSONArray) oParents).iterator();
			while (iterator.hasNext()) {
				Object oParent = iterator.next();
				if (oParent instanceof Map) {
					Map<String, Object> parent = (Map<String, Object>) oParent;
					parentId = (String) parent.get("id");
					break;
				}
			}
		}
	}
	
	@Override
	public String toString() {
		String text = "";
		text += "id: " + id + "\n";
		text += "title: " + title + "\n";
		text += "mimeType: " + mimeType + "\n";
		text += "parentId: " + parentId + "\n";
		return text;
	}
	
	public String toJson() {
		// A null or empty parentId becomes "root", so new DriveFile("a", null, "") gives title
		// "a", parents [{"id":"root"}] and no mimeType key.
		String parent = parentId == null || parentId.length() == 0 ? "root" : parentId;
		
		JSONObject jFile = new JSONObject();
		
		// A failed put is ignored and whatever was added so far is returned.
		try {
			
			JSONObject jParent = new JSONObject();
			jParent.put("id", parent);
			JSONArray aParents = new JSONArray();
			aParents.put(jParent);
			
			jFile.put("title", title);
			if (mimeType!= null && mimeType.length() > 0) jFile.put("mimeType", mimeType);
			jFile.put("parents", aParents);
			
		} catch (Exception e) {
		}
		
		return jFile.toString();
	}
	
}
