/*
 * XML task record exchanged with a bot. It holds ids for action, POS, shop, room, table and
 * language, a destination and two dates. Dates travel as coded strings: commit parses them after
 * reading, prepare formats them before writing and release clears them afterwards. getDestination
 * post-processes the stored text. generateQR builds a QR bitmap of a portal URL from the room and
 * table ids. A separate priority field is held in memory only.
 */
package com.obvetor.common.services.xmlClasses;

import android.graphics.Bitmap;

import com.obvetor.common.Utils;
import com.obvetor.common.qrgenerator.QREncoder;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.services.XMLSerializable;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root(strict=false)
public class HioBotTask extends XMLSerializable
{

	/**
	 * Priority codes, in a range disjoint from the state codes below.
	 */
	public static final int PRIORITARY = 1000;
	public static final int SECONDARY = 1001;
	public static final int TERTIARY = 1002;
	
	/**
	 * Numeric state codes one to five.
	 */
	public static final int PENDING = 1;
	public static final int EXECUTING = 2;
	public static final int EXCEPTION = 3;
	public static final int CANCELED = 4;
	public static final int FINISHED = 5;
	
	public int priority;
	
	@Element(required=false) 
	private int hioBotTaskId;
	@Element(required=false)
	private int hioBotActionId;
	@Element(required=false) 
	private int sourcePosId;
	@Element(required=false)
	private int hioBotPosId;
	@Element(required=false)
	private int shopId;
	@Element(required=false) 
	private int roomId;
	@Element(required=false) 
	private int tableId;
	@Element(required=false) 
	private int languageId;
	@Element(required=false) 
	private String codedCreationDate;
	/**
	 * Not an XML element; it is filled only from codedCreationDate by commit.
	 */
	private Timestamp creationDate;
	@Element(required=false) 
	private String codedProcessedDate;
	private Timestamp processedDate;
	@Element(required=false)
	private String destinationName;
	@Element(required=false)
	private String destination;
	@Element(required=false) 
	private int hioBotTaskStateId;
	@Element(required=false) 
	private int previousTaskId;		
	
	public HioBotTask() { }

	public int getHioBotTaskId() { return hioBotTaskId; }
	public void setHioBotTaskId(int hioBotTaskId) { this.hioBotTaskId = hioBotTaskId; }

	public int getHioBotActionId() { return hioBotActionId; }
	public void setHioBotActionId(int hioBotActionId) { this.hioBotActionId = hioBotActionId; }

	public int getSourcePosId() { return sourcePosId; }
	public void setSourcePosId(int sourcePosId) { this.sourcePosId = sourcePosId; }

	public int getHioBotPosId() { return hioBotPosId; }
	public void setHioBotPosId(int hioBotPosId) { this.hioBotPosId = hioBotPosId; }

	public String getCodedCreationDate() { return codedCreationDate; }
	public void setCodedCreationDate(String codedCreationDate) { this.codedCreationDate = codedCreationDate; }

	public Timestamp getCreationDate() { return creationDate; }
	public void setCreationDate(Timestamp creationDate) { this.creationDate = creationDate; }

	public String getCodedProcessedDate() { return codedProcessedDate; }
	public void setCodedProcessedDate(String codedProcessedDate) { this.codedProcessedDate = codedProcessedDate; }

	public Timestamp getProcessedDate() { return processedDate; }
	public void setProcessedDate(Timestamp processedDate) { this.processedDate = processedDate; }

	/**
	 * When the text contains a hyphen, the trimmed part between the first and second hyphen is
	 * returned; for example "A - Table 5" gives "Table 5", "A-B-C" gives "B" and "A-" gives "".
	 * Otherwise the raw value, possibly null, is returned. setDestination stores the raw text, so
	 * get can differ from what was set.
	 */
	public String getDestination() { 
		return destination != null && destination.contains("-") ? destination.split("-", -1)[1].trim() : destination;
	}
	public void setDestination(String destination) { this.destination = destination; }

	public int getHioBotTaskStateId() { return hioBotTaskStateId; }
	public void setHioBotTaskStateId(int hioBotTaskStateId) { this.hioBotTaskStateId = hioBotTaskStateId; }

	public int getPreviousTaskId() { return previousTaskId; }
	public void setPreviousTaskId(int previousTaskId) { this.previousTaskId = previousTaskId; }

	public int getShopId() { return shopId; }
	public void setShopId(int shopId) { this.shopId = shopId; }

	public int getRoomId() { return roomId; }
	public void setRoomId(int roomId) { this.roomId = roomId; }

	public int getTableId() { return tableId; }
	public void setTableId(int tableId) { this.tableId = tableId; }

	public int getLanguageId() { return languageId; }
	public void setLanguageId(int languageId) { this.languageId = languageId; }

	public String getDestinationName() { return destinationName; }
	public void setDestinationName(String destinationName) { this.destinationName = destinationName; }
	
	/**
	 * Runs after reading: both coded strings go through Utils.getDateTime into Timestamps and are
	 * then nulled; an ESerializationError aborts the read.
	 */
	@Commit
	public void commit() throws ESerializationError
	{
		creationDate = Utils.getDateTime(codedCreationDate);
		codedCreationDate = null;
		processedDate = Utils.getDateTime(codedProcessedDate);
		codedProcessedDate = null;
	}

	/**
	 * Runs after a write and drops the strings prepare produced.
	 */
	@Complete
	public void  release()
	{
		codedCreationDate = null;
		codedProcessedDate = null;
	}
	
	/**
	 * Runs before a write and formats both Timestamps as "dd/MM/yyyy HH:mm:ss" in the default
	 * locale; this differs from the pattern used by the media class.
	 */
	@Persist
	public void prepare()
	{
		codedCreationDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(creationDate);
		codedProcessedDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(processedDate);
	}
	
	/**
	 * Builds the payload "idRest=<restId>&m=10&room=<room>&tbl=<table>", for example
	 * "idRest=7&m=10&room=2&tbl=3". It encodes the payload with Utils.encodeToString and reverses
	 * the result. It then appends the result as the data parameter of the portal page on the host
	 * from Utils.getCurrentCloudlicense.
	 */
	public Bitmap generateQR(int restId)
	{
		String url = "https://" + Utils.getCurrentCloudlicense() + "/portalrestweb/index.html?data=";
		
		String message = "idRest=" + restId;
		message += "&m=10";
		message += "&room=" + getRoomId();
		message += "&tbl=" + getTableId();		
		
		String encryptMessage = Utils.encodeToString(message.getBytes(), false);

		StringBuilder builder = new StringBuilder(encryptMessage);
		encryptMessage = builder.reverse().toString();

		try
		{
			// URL-encode so that characters such as "+" survive in the query string
			encryptMessage = URLEncoder.encode(encryptMessage, "UTF-8");
			url += encryptMessage;
		} catch (Exception e) {
			// On an encoding failure the unencoded text is appended instead.
			url += encryptMessage;
		}

		QREncoder qrEncoder = new QREncoder();
		// Width and height both come from Utils.pxToDp(130) and the same values size the bitmap,
		// so the pixel array matches width times height.
		int[] pixels = qrEncoder.encodeQR(url, Utils.pxToDp(130), Utils.pxToDp(130));
		return Bitmap.createBitmap(pixels, Utils.pxToDp(130), Utils.pxToDp(130), Bitmap.Config.ARGB_8888);
	}
}
