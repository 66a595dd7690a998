/*
 * Talks to the Picasa Web Albums GData feeds with a bearer token: lists and creates albums, lists
 * an album's photos and uploads image files as multipart Atom posts. Each network method resets
 * resultCode and resultMessage, runs a blocking HttpRequest, parses a 2xx XML reply into
 * PicasaAlbum or PicasaPhoto lists, and passes the status through setResult. loadPhotoList must
 * run before uploadFile: it finds or creates the album titled defaultAlbumTitle, keeps its id in
 * defaultAlbumId and fills photos, which uploadFile uses as its target and to skip names already
 * uploaded.
 */
package com.share.mod.api.google;

import android.util.Log;

import com.app.share.BaseApplication;
import com.britenex.share.mod.feed.MultipartBody;
import com.britenex.share.mod.feed.XmlUtils;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PicasaApi {

	public static String TAG = "ApiPicasa";
	/**
	 * Both must be set before use: defaultAlbumTitle names the album loadPhotoList finds or
	 * creates, and cacheDir is where the parse methods write raw replies.
	 */
	public static String defaultAlbumTitle;
	public static String cacheDir;

	/**
	 * 0 after any 2xx reply; otherwise the HTTP status or a local code: 998 on an exception, 953
	 * bad extension, 954 missing file, 555 nothing parsed from a successful upload, 562 no album
	 * id.
	 */
	public int resultCode;
	public String resultMessage;

	public String accessToken = "";
	public String defaultAlbumId;

	public List<PicasaAlbum> albums; // all albums (from album_list)
	public List<PicasaAlbum> createdAlbums; // created album (from create_album)
	/**
	 * photos holds the default album's contents and grows with each upload; uploadedPhotos holds
	 * only the last upload's parsed reply.
	 */
	public List<PicasaPhoto> photos;
	public List<PicasaPhoto> uploadedPhotos;

	public PicasaApi(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Posts an Atom album entry titled albumTitle and, on a 2xx reply, puts the parsed album into
	 * createdAlbums; albums and defaultAlbumId are left untouched.
	 */
	public void createAlbum(String albumTitle) {
		if (BaseApplication.debugMode) Log.e(TAG, "Start - createAlbum: albumTitle. " + albumTitle);

		resultCode = 999;
		resultMessage = "";

		// Cleared up front so a failed call leaves an empty list, not an earlier result.
		createdAlbums = new ArrayList<PicasaAlbum>();

		String url = GoogleUrls.picasaweb() + "/data/feed/api/user/default";
		String[][] headers = new String[][] { { "Authorization", "Bearer " + accessToken },
				{ "GData-Version", "2" },
				{ "Content-type", "application/atom+xml; charset=UTF-8" } };

		// The title is XML-escaped and the gphoto timestamp is the current time in milliseconds
		// since the epoch.
		String content = "<entry xmlns='http://www.w3.org/2005/Atom' xmlns:media='http://search.yahoo.com/mrss/' xmlns:gphoto='http://schemas.google.com/photos/2007'><title type='text'>"
				+ escapeXml(albumTitle) + "</title><gphoto:timestamp>" + new Date().getTime()
				+ "</gphoto:timestamp><category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/photos/2007#album'></category></entry>";

		try {

			StringEntity se = new StringEntity(content, "UTF-8");

			HttpRequest request = new HttpRequest();
			request.setUrl(url);
			request.setHeaders(headers);
			request.setEntity(se);
			request.executePost();

			// These locals shadow the fields; only setResult writes the fields, mapping 2xx to 0.
			int resultCode = request.statusCode;
			String resultMessage = request.reasonPhrase;
			String entity = XmlUtils.readEntity(request.responseEntity);

			if (resultCode >= 200 && resultCode < 300) createdAlbums = parseAlbums(entity);
			setResult(resultCode, resultMessage);

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - createAlbum: mListAlbum count. "
				+ albums.size());
		if (BaseApplication.debugMode) Log.e(TAG, "Result - createAlbum: " + resultCode + "."
				+ resultMessage);
	}

	/**
	 * GETs the user's album feed; on a 2xx reply albums is replaced, otherwise it keeps its
	 * previous value, null if never loaded.
	 */
	public void fetchAlbumList() {
		if (BaseApplication.debugMode) Log.e(TAG, "Start - fetchAlbumList");

		resultCode = 999;
		resultMessage = "";

		String url = GoogleUrls.picasaweb() + "/data/feed/api/user/default";
		String[][] headers = new String[][] { { "Authorization", "Bearer " + accessToken },
				{ "GData-Version", "2" } };

		try {

			HttpRequest request = new HttpRequest();
			request.setUrl(url);
			request.setHeaders(headers);
			request.executeGet();

			int resultCode = request.statusCode;
			String resultMessage = request.reasonPhrase;
			String entity = XmlUtils.readEntity(request.responseEntity);

			if (resultCode >= 200 && resultCode < 300) albums = parseAlbums(entity); // all albums
			setResult(resultCode, resultMessage);

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - fetchAlbumList: mListAlbum count. " + (albums == null ? 0 : albums.size()));
		if (BaseApplication.debugMode) Log.e(TAG, "Result - fetchAlbumList: " + resultCode + "."
				+ resultMessage);
	}

	/**
	 * Parses an Atom feed or single entry into albums, one per entry element, with gphoto:id as id
	 * and title as title.
	 */
	private List<PicasaAlbum> parseAlbums(String xml) throws IOException,
			ParserConfigurationException, SAXException {

		List<PicasaAlbum> parsedAlbums = new ArrayList<PicasaAlbum>();

		// keep a copy of the raw response in the cache folder
		File file = new File(cacheDir, "picasaAlbums.xml");
		FileUtils.writeTextFile(file, xml, false, false);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));

		Document doc = db.parse(is);

		// Document.getElementsByTagName includes the root element, so a reply that is itself a
		// single entry yields one album.
		NodeList entryNodeList = doc.getElementsByTagName("entry");
		for (int i = 0; i < entryNodeList.getLength(); i++) {

			Element entryElement = (Element) entryNodeList.item(i);

			PicasaAlbum album = new PicasaAlbum(this);
			// The default factory is not namespace aware, so tags match by their literal prefixed
			// name, which must be gphoto:id in the reply.
			album.albumId = XmlUtils.getText((Element) entryElement.getElementsByTagName("gphoto:id").item(0));
			album.albumTitle = XmlUtils.getText((Element) entryElement.getElementsByTagName("title").item(0));
			parsedAlbums.add(album);
		}

		if (BaseApplication.debugMode) {
			int count = parsedAlbums.size();
			for (int i = 0; i < count; i++) {
				PicasaAlbum album = parsedAlbums.get(i);
				if (BaseApplication.debugMode) Log.e(TAG, "" + (i + 1) + ". " + album.albumId + " : " + album.albumTitle);
			}
		}

		return parsedAlbums;
	}

	/**
	 * filePath is the absolute path of the file in SD card.
	 */
	public void uploadPhotoMeta(String albumId, String filePath) {
		// Uploads one image into albumId: checks the extension and the file, then posts an Atom
		// entry plus the image bytes and parses the reply into uploadedPhotos.
		if (BaseApplication.debugMode) Log.e(TAG, "Start - postPhotoMeta: albumId: " + albumId);
		if (BaseApplication.debugMode) Log.e(TAG, "Start - postPhotoMeta: fileAbsolutePath: " + filePath);

		resultCode = 999;
		resultMessage = "";

		// Reset first, so every early return below leaves an empty list.
		uploadedPhotos = new ArrayList<PicasaPhoto>();

		String url = GoogleUrls.picasaweb() + "/data/feed/api/user/default/albumid/" + albumId;
		String[][] headers = new String[][] { { "Authorization", "Bearer " + accessToken },
				{ "GData-Version", "2" }, { "MIME-version", "1.0" } };

		// Text after the last dot, lower-cased: "/sdcard/a.JPG" gives "jpg"; a path without a dot
		// yields the whole lower-cased path, which matches no type.
		String suffix = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
		String mimeType = "";
		if (suffix.equals("jpeg"))
			mimeType = "image/jpeg";
		else if (suffix.equals("jpg"))
			mimeType = "image/jpeg";
		else if (suffix.equals("bmp"))
			mimeType = "image/bmp";
		else if (suffix.equals("gif"))
			mimeType = "image/gif";
		else if (suffix.equals("png"))
			mimeType = "image/png";

		// Unsupported types and missing files fail with 953 or 954 before any request is made.
		if (mimeType.length() == 0) {
			setResult(953, "Not valid image type");
			return;
		}

		File file = new File(filePath);

		if (file == null || !file.isFile()) {
			setResult(954, "Cannot find the file in SD card");
			return;
		}

		String metaXml = "<entry xmlns='http://www.w3.org/2005/Atom'><title>" + escapeXml(file.getName())
				+ "</title>  <category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/photos/2007#photo'/></entry>";

		try {
			// The body is multipart/related: the Atom metadata part first, then the file part,
			// separated by the END_OF_PART boundary that the entity's content type repeats.
			MultipartBody multipartBody = new MultipartBody("Media multipart posting", "END_OF_PART");

			multipartBody.addField(metaXml, "application/atom+xml");
			multipartBody.addFile(file, mimeType);

			ByteArrayEntity entity = new ByteArrayEntity(multipartBody.toByteArray());
			entity.setContentType("multipart/related; boundary=\"END_OF_PART\"");

			HttpRequest request = new HttpRequest();
			request.setUrl(url);
			request.setHeaders(headers);
			request.setEntity(entity);
			request.executePost();

			int resultCode = request.statusCode;
			String resultMessage = request.reasonPhrase;
			String responseBody = XmlUtils.readEntity(request.responseEntity);

			// A 2xx reply with no parsable entry becomes 555, so resultCode 0 always means
			// uploadedPhotos holds at least one photo.
			if (resultCode >= 200 && resultCode < 300) {
				uploadedPhotos = parsePhotos(responseBody);
				if (uploadedPhotos == null || uploadedPhotos.size() <= 0) {
					setResult(555, "Parse Error. " + resultMessage);
				} else
					setResult(resultCode, resultMessage);
			} else
				setResult(resultCode, resultMessage);

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - postPhotoMeta: mListPhoto count. " + uploadedPhotos.size());
		if (BaseApplication.debugMode) Log.e(TAG, "Result - postPhotoMeta: " + resultCode + "."
				+ resultMessage);
	}

	/**
	 * GETs the entries of albumId and, on 2xx, replaces photos; a null or empty id stops with 562
	 * and sends no request.
	 */
	public void fetchPhotoList(String albumId) {
		if (BaseApplication.debugMode) Log.e(TAG, "Start - fetchPhotoList: albumId: " + albumId);

		resultCode = 999;
		resultMessage = "";

		if (albumId == null || albumId.length() == 0) {
			resultCode = 562;
			resultMessage = "No albumId found";
			return;
		}

		String url = GoogleUrls.picasaweb() + "/data/feed/api/user/default/albumid/" + albumId;

		String[][] headers = new String[][] { { "Authorization", "Bearer " + accessToken },
				{ "GData-Version", "2" } };

		try {

			HttpRequest request = new HttpRequest();
			request.setUrl(url);
			request.setHeaders(headers);
			request.executeGet();

			int resultCode = request.statusCode;
			String resultMessage = request.reasonPhrase;
			String entity = XmlUtils.readEntity(request.responseEntity);

			// On failure photos keeps its earlier contents.
			if (resultCode >= 200 && resultCode < 300) photos = parsePhotos(entity);

			setResult(resultCode, resultMessage);

		} catch (Exception e) {
			setResult(998, e.getMessage());
			e.printStackTrace();
		}

		if (BaseApplication.debugMode) Log.e(TAG, "Result - fetchPhotoList: fetchPhotoList count. " + (photos == null ? 0 : photos.size()));
		if (BaseApplication.debugMode) Log.e(TAG, "Result - fetchPhotoList: " + resultCode + "." + resultMessage);
	}

	/**
	 * Parses entries into photos: gphoto:id as id, title as file name and the content element's
	 * src attribute as url.
	 */
	private List<PicasaPhoto> parsePhotos(String xml) throws IOException,
			ParserConfigurationException, SAXException {

		List<PicasaPhoto> parsedPhotos = new ArrayList<PicasaPhoto>();

		// keep a copy of the raw response in the cache folder
		File file = new File(cacheDir, "picasaPhotos.xml");
		FileUtils.writeTextFile(file, xml, false, false);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(xml));

		Document doc = db.parse(is);

		NodeList entryNodeList = doc.getElementsByTagName("entry");
		for (int i = 0; i < entryNodeList.getLength(); i++) {

			Element entryElement = (Element) entryNodeList.item(i);

			PicasaPhoto photo = new PicasaPhoto(this);
			photo.photoId = XmlUtils.getText((Element) entryElement.getElementsByTagName("gphoto:id").item(0));
			photo.fileName = XmlUtils.getText((Element) entryElement.getElementsByTagName("title").item(0));
			photo.url = XmlUtils.getAttribute((Element) entryElement.getElementsByTagName("content").item(0), "src");

			parsedPhotos.add(photo);
		}

		if (BaseApplication.debugMode) {
			int count = parsedPhotos.size();
			for (int i = 0; i < count; i++) {
				PicasaPhoto photo = parsedPhotos.get(i);
				if (BaseApplication.debugMode) Log.e(TAG, "" + (i + 1) + ". " + photo.photoId + " : " + photo.fileName + " : " + photo.url);
			}
		}

		return parsedPhotos;
	}

	/**
	 * Resolves defaultAlbumId from defaultAlbumTitle, creating the album when no title matches,
	 * then loads its photos; if creation fails, defaultAlbumId stays null and photos is not
	 * refreshed.
	 */
	public void loadPhotoList() {

		String defaultTitle = defaultAlbumTitle;
		// Cleared so an id from an earlier call is never reused when the album can no longer be
		// found.
		defaultAlbumId = null;

		// Step 1: load all albums
		fetchAlbumList();
		if (albums != null) {
			int size = albums.size();
			for (int i = 0; i < size; i++) {
				// Exact, case-sensitive match; the first album with the title wins when titles
				// repeat.
				if (albums.get(i).albumTitle.equals(defaultTitle)) {
					defaultAlbumId = albums.get(i).albumId;
					break;
				}
			}
		} else
			albums = new ArrayList<PicasaAlbum>();

		if (BaseApplication.debugMode) Log.e(TAG, "loadPhotoList mDefaultAlbumId: " + defaultAlbumId);

		// Step 2: create album if not existence of default album.
		if (defaultAlbumId == null || defaultAlbumId.length() == 0) {
			createAlbum(defaultTitle);
			// resultCode 0 here means the create call got a 2xx reply; the first parsed album
			// becomes the default and is appended so albums stays complete.
			if (resultCode == 0 && createdAlbums != null
					&& createdAlbums.size() > 0) {
				defaultAlbumId = createdAlbums.get(0).albumId;
				albums.addAll(createdAlbums);
			}
		}

		if (BaseApplication.debugMode) Log.e(TAG, "loadPhotoList mDefaultAlbumId: " + defaultAlbumId);

		// Step 3: load all photos in the default album.
		if (defaultAlbumId != null) fetchPhotoList(defaultAlbumId);
	}

	/**
	 * Uploads the file to the default album unless a photo with the same name is already there.
	 *
	 * @param file
	 * @return image url
	 */
	public String uploadFile(File file) {
		// Returns a fixed image URL when file is missing, the stored URL when its name is already
		// in photos, the new photo's URL after a successful upload, or null when the upload fails.
		String resultUrl = null;

		// file entity not found or not a file, thus use sample image url for this exception.
		if (file == null || !file.isFile()) {
			setResult(0, "File not found");
			resultUrl = "https://lh4.googleusercontent.com/-nr9EQBndPpg/T9pwmJLBUHI/AAAAAAAAA7k/tdCS3S3VNZI/s400/imagenotfound.jpg";
			return resultUrl;
		}

		String fileName = file.getName();

		// duplicate or not
		if (photos != null && photos.size() > 0) {
			int size = photos.size();
			for (int i = 0; i < size; i++) {
				// Duplicates are judged by file name alone, so a different file with the same name
				// returns the earlier photo's URL.
				if (photos.get(i).fileName.equals(fileName)) {
					setResult(0, "File already uploaded. no need to do again");
					resultUrl = photos.get(i).url;
					return resultUrl;
				}
			}
		}

		// Targets defaultAlbumId, so loadPhotoList needs to have run first.
		uploadPhotoMeta(defaultAlbumId, file.getAbsolutePath());
		if (resultCode == 0 && uploadedPhotos != null && uploadedPhotos.size() > 0) {
			resultUrl = uploadedPhotos.get(0).url;
			// Adding the new entries lets a later upload of the same name be caught by the check
			// above.
			if (photos == null) photos = new ArrayList<PicasaPhoto>();
			photos.addAll(uploadedPhotos);
		}

		return resultUrl;
	}

	/**
	 * Any 2xx becomes 0 and other codes are kept; 401 and 403 get sign-in advice appended and -1
	 * gets a prefix. Example: 201 "Created" gives 0 "Created"; 403 "Forbidden" keeps 403 with
	 * "Forbidden Found problem..." as message.
	 */
	public void setResult(int resultCode, String resultMessage) {

		// HTTP 401 and 403 point to a broken Google authorization.

		if (resultCode >= 200 && resultCode < 300) {
			this.resultCode = 0;
		} else {
			this.resultCode = resultCode;
		}

		this.resultMessage = "";
		if (this.resultCode == 401 || this.resultCode == 403) {
			this.resultMessage = resultMessage
					+ " Found problem in Google authentication. Please reset the Google link in \"Default email & Sign-in\" in settings and try again.";
		} else if (this.resultCode == -1) {
			this.resultMessage = "Server not responding. " + resultMessage;
		} else {
			this.resultMessage = resultMessage;
		}
	}

	// escapes text that is put into the Atom XML bodies
	private static String escapeXml(String text) {
		if (text == null) return null;
		// & is replaced first; done later it would re-escape the entities just made, turning <
		// into &amp;lt;. Example: "A&B<1>" becomes "A&amp;B&lt;1&gt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}

}
