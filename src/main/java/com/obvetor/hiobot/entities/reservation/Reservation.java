/*
 * Models a reservation that is read from and written to XML with the Simple framework, filled from
 * a portal booking record, and shown on table views. Dates, times and UUIDs travel through XML as
 * coded strings: prepare encodes them before writing, release clears the codes after writing, and
 * commit decodes and then clears them after reading. setState stamps the notification,
 * cancellation or shown moment as the state changes. The date-time getters join each date with its
 * time and fall back to the creation moment, which in turn falls back to the current time. Room
 * elements drive the table-state and room/table label helpers, and compareTo orders reservations
 * by the moment that matters for their source and state.
 */
package com.obvetor.hiobot.entities.reservation;

import com.obvetor.common.entities.BaseEntity;
import com.obvetor.common.entities.RoomElement;
import com.obvetor.common.portalrest.PortalRestReservation;
import com.obvetor.common.portalrest.ReservationElement;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.DateUtils;
import com.obvetor.common.utils.XmlDataUtils;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * strict = false lets the reader skip XML elements that have no matching field here, so extra data
 * from the other side does not fail deserialization.
 */
@Root(strict = false)
public class Reservation extends BaseEntity implements Comparable<Reservation>{

	/**
	 * Kept fixed so serialized instances stay compatible while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 5775009097893764009L;

	//states
	//NOT BOOKED
	public static final int TABLE_FREE = 0;
	//BOOKED - Occupied
	public static final int TABLE_OCCUPIED = 1;
	//BOOKED - Subtotalized
	public static final int TABLE_SUBTOTALIZED = 2;

	/**
	 * Boxed so an absent element leaves it null; toLogString prints it only when set.
	 */
	@Element(required = false)
	public Integer docId;

	@Element(required = false)
	public Integer elementId;

	@Element(required = false)
	public String name;

	@Element(required = false)
	public Integer customerId;

	@Element(required = false)
	public String phone;

	@Element(required = false)
	public String eMail;

	@Element(required = false)
	public String locator;

	@Element(required = false)
	public String comments;

	/**
	 * Primitive ints like this one default to 0 when the element is missing from the XML.
	 */
	@Element(required = false)
	public int pax; //commensals

	@Element(required = false)
	public int state;

	@Element(required = false)
	public int source;

	@Element(required = false)
	public int locationId;

	@Element(required = false)
	public int languageId;

	@Element(required = false)
	public int scheduleId;

	@Element(required = false)
	public int shopId;

	@Element(required = false)
	public int channelId;

	@Element(required = false)
	public int shiftId;

	@Element(required = false)
	public int reservationId;

	@Element(required = false)
	public int sellerId;

	/**
	 * Nullable; a null roomId makes the multiple-room labels fall back to an empty string and
	 * getRoomTableName drop its room prefix.
	 */
	@Element(required = false)
	public Integer roomId;
	
	/**
	 * Not annotated, so it is not written to XML; getRoomName falls back to the room id when it is
	 * null.
	 */
	public String roomName;
	
	@Element(required = false)
	public String tableName;

	/**
	 * Text form of reservationGuid for XML; filled by prepare and turned back into the UUID by
	 * commit.
	 */
	@Element(required = false)
	public String codedReservationGuid;
	
	@Element(required = false)
	public String codedSaleId;
	
	@Element(required = false)
	public String internalComment;

	/**
	 * The UUID fields are not annotated and reach XML only through their coded string fields.
	 */
	public UUID reservationGuid;
	public UUID saleId;

	/**
	 * the room elements used in this reservation
	 */
	@ElementList(required = false)
	public List<RoomElement> roomElements;

	/**
	 * Not annotated, so the image bytes stay out of the XML; the getter and setter share the same
	 * array reference.
	 */
	private byte[] image;

	//coded fields for serialization and their decoded values
	@Element(required = false)
	public String codedCreationDate;
	/**
	 * Each decoded date or time field pairs with the coded string declared above it; commit fills
	 * these pairs and prepare reads them.
	 */
	public Date creationDate;

	@Element(required = false)
	public String codedCreationTime;
	public Time creationTime;

	@Element(required = false)
	public String codedNotificationDate;
	public Date notificationDate;

	@Element(required = false)
	public String codedNotificationTime;
	public Time notificationTime;

	@Element(required = false)
	public String codedCancellationDate;
	public Date cancellationDate;

	@Element(required = false)
	public String codedCancellationTime;
	public Time cancellationTime;

	@Element(required = false)
	public String codedShownDate;
	public Date shownDate;

	@Element(required = false)
	public String codedShownTime;
	public Time shownTime;

	@Element(required = false)
	public String codedReservationDate;
	public Date reservationDate;

	@Element(required = false)
	public String codedReservationTime;
	public Time reservationTime;

	/**
	 * Serialized with the rest of the record and copied by setData and assignFromBookingWs.
	 */
	@Element(required = false)
	public boolean creationSmsSent; //Specifies if creation SMS was sent.

	//Marks whether the reservation must not send any notification
	public boolean doNotNotify = false;

	/**
	 * Not annotated, so it is not part of the XML form.
	 */
	public BigDecimal minAmount;

	/*************************************************************************************
	 * auxiliary methods
	 *************************************************************************************/

	public Reservation(){
	}


	public String getName() {
		// The text getters map null to an empty string so callers can concatenate without null
		// checks; the setters still store null as given.
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getCreationDateTime()
	{
		// Both halves are needed to build a moment; if either is missing the current time is
		// returned, so this never returns null.
		if (creationDate != null && creationTime != null){
			return new Date(DateUtils.getCombinedDateTime(creationDate, creationTime).getTime());
		}
		return new Date(DateUtils.getCurrentDateTime().getTime());
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEMail() {
		return eMail == null ? "" : eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public int getState() {
		return state;
	}

	/**
	 * Any of the state-specific transitions below runs on every call, so setting the same state
	 * again moves its timestamp to the current moment.
	 */
	public void setState(int state) {
		this.state = state;

		// Putting a reservation on hold clears the notification moment, so getNotificationDateTime
		// falls back to the creation moment afterwards.
		if (state == ReservationState.onHold.ordinal()){

			this.notificationDate = null;
			this.notificationTime = null;

		}else{

			if (state == ReservationState.notified.ordinal()){

				this.notificationDate = new Date(DateUtils.getCurrentDate().getTime());
				this.notificationTime = DateUtils.getCurrentTimeWithSeconds();

			}else{

				// Cancelled and shown set their own timestamp pair and leave the other pairs
				// untouched; states not checked here change no timestamp.
				if (state == ReservationState.cancelled.ordinal()){

					this.cancellationDate = new Date(DateUtils.getCurrentDate().getTime());
					this.cancellationTime = DateUtils.getCurrentTimeWithSeconds();

				}else{

					if (state == ReservationState.shown.ordinal()){

						this.shownDate = new Date(DateUtils.getCurrentDate().getTime());
						this.shownTime = DateUtils.getCurrentTimeWithSeconds();

					}

				}

			}


		}


	}

	/**
	 * These getters share one pattern: combine the stored date and time when both are set,
	 * otherwise fall back to getCreationDateTime, so none of them returns null.
	 */
	public Date getNotificationDateTime() {
		if (notificationDate != null && notificationTime != null) {
			Date notificationDateTime = new Date(DateUtils.getCombinedDateTime(notificationDate, notificationTime).getTime());
			return notificationDateTime;
		}
		return getCreationDateTime();
	}

	public Date getCancellationDateTime() {
		if (cancellationDate != null && cancellationTime != null) {
			Date cancellationDateTime = new Date(DateUtils.getCombinedDateTime(cancellationDate, cancellationTime).getTime());
			return cancellationDateTime;
		}
		return getCreationDateTime();
	}

	public Date getShownDateTime() {
		if (shownDate != null && shownTime != null) {
			Date shownDateTime = new Date(DateUtils.getCombinedDateTime(shownDate, shownTime).getTime());
			return shownDateTime;
		}
		return getCreationDateTime();
	}

	public Date getReservationDateTime() {
		if (reservationDate != null && reservationTime != null) {
			Date reservationDateTime = new Date(DateUtils.getCombinedDateTime(reservationDate, reservationTime).getTime());
			return reservationDateTime;
		}
		return getCreationDateTime();
	}

	public String getComments() {
		return comments == null ? "" : comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getInternalComment() {
		return internalComment == null ? "" : internalComment;
	}

	public void setInternalComment(String internalComment) {
		this.internalComment = internalComment;
	}

	public String getRoomName() {
		// With both roomName and roomId null, String.valueOf yields the text "null".
		return roomName == null ? String.valueOf(roomId) : roomName;
	}

	public String getTableName() {
		String table = (tableName == null ? "" : tableName);
		return table;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getRoomTableName(){
		// For roomId 3 and table "T7" this yields "3-T7"; with no room id it yields just "T7".
		String roomIdString = (this.roomId == null ? "" : this.roomId + "-");
		String roomTableName = roomIdString + this.getTableName();
		return roomTableName;
	}

	public String getMultipleRoomTableName(){
		// Empty room element lists count as same-room, so they take the single-room path.
		boolean areAllRoomElementsSameRoom = this.allRoomElementsSameRoom();
		if (areAllRoomElementsSameRoom){
			return getRoomElementsNameForSameRoom();
		}else{
			return getRoomElementsNameForDifferentRooms();
		}
	}

	private boolean allRoomElementsSameRoom(){
		// -1 marks that no element has been seen yet; the first element fixes the room and any
		// later element with another room id ends the scan with false.
		int currentRoom = -1;
		List<RoomElement> roomElements = this.getRoomElements();
		for (RoomElement roomElement : roomElements){
			if (currentRoom == -1){
				currentRoom = roomElement.roomId;
			}else if (currentRoom != roomElement.roomId){
				return false;
			}
		}
		return true;
	}

	private String getRoomElementsNameForSameRoom(){
		// The label starts from this reservation's own room name, not from the elements' room
		// names; for room "Terrace" and elements "T1" and "T2" it builds "Terrace - T1, T2".
		if (this.roomId != null && !this.getRoomElements().isEmpty()){
			boolean first = true;
			StringBuilder roomTableName = new StringBuilder(getRoomName() + " - ");
			for (RoomElement roomElement : this.getRoomElements()){
				if (first){
					roomTableName.append("");
					String roomElementName = (roomElement.name != null ? roomElement.name : "");
					roomTableName.append(roomElementName);
					first = false;
				}else{
					roomTableName.append(", ");
					String roomElementName = (roomElement.name != null ? roomElement.name : "");
					roomTableName.append(roomElementName);
				}
			}
			return roomTableName.toString();
		}else{
			// With no elements, the label is only the room name, or empty when there is no room
			// id.
			return (this.roomId != null ? getRoomName() : "");
		}
	}

	private String getRoomElementsNameForDifferentRooms(){
		HashMap<Integer,StringBuilder> roomTableNamesMap = new HashMap<Integer,StringBuilder>();
		// Groups element names by their room id; for elements (room 1 "Hall", "T1"), (room 2 with
		// no room name, "T5") and (room 1, "T2") the map holds "Hall-T1-T2" and "2-T5".
		if (this.roomId != null && !this.getRoomElements().isEmpty()){
			for (RoomElement roomElement : this.getRoomElements()){
				StringBuilder roomTableName;
				String roomElementName;
				if (roomTableNamesMap.containsKey(roomElement.roomId)){
					roomTableName = roomTableNamesMap.get(roomElement.roomId);
					roomElementName = (roomElement.name != null ? roomElement.name : "");
					roomTableName.append("-" + roomElementName);
				}else{
					String roomElementRoomName = (roomElement.roomName != null ? roomElement.roomName : String.valueOf(roomElement.roomId));
					String roomElementElementName = (roomElement.name != null ? roomElement.name : "");
					roomTableName = new StringBuilder(roomElementRoomName + "-" + roomElementElementName);
					roomTableNamesMap.put(roomElement.roomId, roomTableName);
				}
			}

			// Each group is prefixed with a space, giving " Hall-T1-T2 2-T5"; group order follows
			// HashMap iteration and is not the element order.
			StringBuilder result = new StringBuilder();
			Collection<StringBuilder> roomTableNames = roomTableNamesMap.values();
			for (StringBuilder roomTableName : roomTableNames){
				result.append(" " + roomTableName.toString());
			}
			return result.toString();
		}else{
			return "";
		}
	}


	public void setRoomElements(List<RoomElement> roomElements){
		this.roomElements = roomElements;
	}


	public List<RoomElement> getRoomElements(){
		// Creates and stores an empty list on first access, so callers can iterate and add to the
		// returned list without null checks.
		if (this.roomElements == null){
			this.roomElements = new ArrayList<RoomElement>();
		}
		return this.roomElements;
	}

	public void setLocator(String locator){
		this.locator = locator;
	}

	public String getLocator(){
		return locator == null ? "" : locator;
	}

	public int getReservationCurrentTableState(){
		// Subtotalized wins over occupied: the first subtotal element ends the scan, and occupied
		// is only taken while the status is still free. Elements (occupied, subtotal) give
		// TABLE_SUBTOTALIZED; elements (free, occupied) give TABLE_OCCUPIED; null or empty gives
		// TABLE_FREE.
		int status = TABLE_FREE;
		if (roomElements != null){
			for (RoomElement roomElement : roomElements){
				if (roomElement.isSubtotal){
					status = TABLE_SUBTOTALIZED;
					break;
				}
				if (roomElement.isOccupied && status == TABLE_FREE){
					status = TABLE_OCCUPIED;
				}
			}
		}
		return status;
	}

	public long getElapsedTimeSinceCreation(){
		long nowInMillis = Calendar.getInstance().getTimeInMillis();
		Date creationDateTime = getCreationDateTime();
		long creationDateTimeInMillis = creationDateTime.getTime();
		// Whole minutes, truncated by integer division: 150000 ms elapsed gives 2. Without
		// creation data the creation moment is the current time, so the result is about 0.
		long timePassed = (nowInMillis - creationDateTimeInMillis) / 60000L;
		return timePassed;
	}

	public String getElapsedTimeStringSinceCreation(){
		Date creationDateTime = getCreationDateTime();
		java.util.Date nowDateTime = Calendar.getInstance().getTime();
		return DateUtils.getTimeBetweenDates(creationDateTime, nowDateTime);
	}

	public String getElapsedTimeStringSinceNotification(){
		Date notificationDateTime = getNotificationDateTime();
		java.util.Date nowDateTime = Calendar.getInstance().getTime();
		return DateUtils.getTimeBetweenDates(notificationDateTime, nowDateTime);
	}



	/**
	 * Seated (sitting) reservations show elapsed time or the moment of their latest state change;
	 * every other source shows the booked reservation time as HH:mm.
	 */
	public String getStringTimePageViewerPrinting()
	{
		if (this.source == ReservationSource.sitting.ordinal()){
			if (this.getState() == ReservationState.notified.ordinal()){
				return getElapsedTimeStringSinceNotification();
			}else if (this.getState() == ReservationState.cancelled.ordinal()){
				return DateUtils.getTimeAsString(getCancellationDateTime(), "HH:mm");
			}else if (this.getState() == ReservationState.shown.ordinal()){
				return DateUtils.getTimeAsString(getShownDateTime(), "HH:mm");
			}else if (this.getState() == ReservationState.notShown.ordinal()){
				return DateUtils.getTimeAsString(getReservationDateTime(), "HH:mm");
			}else{
				// States without a branch above, such as onHold, show the time elapsed since
				// creation.
				return getElapsedTimeStringSinceCreation();
			}
		}else{
			return DateUtils.getTimeAsString(this.getReservationDateTime(), "HH:mm");
		}
	}
	
	public List<Integer> getRoomIdListFromRoomElements(){
		// Keeps the first-seen order of room ids and drops repeats, using a linear contains check
		// per element.
		List<Integer> roomIdList = new ArrayList<Integer>();
		for (RoomElement reservationElement : this.getRoomElements()){
			if (!roomIdList.contains(reservationElement.roomId)){
				roomIdList.add(reservationElement.roomId);
			}
		}
		return roomIdList;
	}

	public String getLiteralForReservationState(){

		// Any state value that matches none of the checked ReservationState ordinals yields an
		// empty string.
		if (state == ReservationState.onHold.ordinal()){
			return ReservationState.onHold.getName();
		}

		if (state == ReservationState.notified.ordinal()){
			return ReservationState.notified.getName();
		}


		if (state == ReservationState.cancelled.ordinal()){
			return ReservationState.cancelled.getName();
		}

		if (state == ReservationState.shown.ordinal()){
			return ReservationState.shown.getName();
		}

		if (state == ReservationState.notShown.ordinal()){
			return ReservationState.notShown.getName();
		}

		if (state == ReservationState.userCancelled.ordinal()){
			return ReservationState.userCancelled.getName();
		}

		if (state == ReservationState.confirmed.ordinal()){
			return ReservationState.confirmed.getName();
		}

		if (state == ReservationState.reconfirmed.ordinal()){
			return ReservationState.reconfirmed.getName();
		}

		if (state == ReservationState.notAccepted.ordinal()){
			return ReservationState.notAccepted.getName();
		}

		if (state == ReservationState.notConfirmed.ordinal()){
			return ReservationState.notConfirmed.getName();
		}

		return "";

	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public byte[] getImage() {
		return image;
	}

	@Override
	public Reservation clone(){

		Reservation res;

		res = new Reservation();
		// The copy is built by setData, so it carries exactly the fields setData assigns.
		res.setData(this);

		return res;
	}


	/**
	 * Assigns fields directly rather than through setState, so no timestamps are restamped while
	 * copying.
	 */
	public void setData(Reservation reservation) {
		reservationId = reservation.reservationId;
		reservationGuid = reservation.reservationGuid;
		saleId = reservation.saleId;
		docId = reservation.docId;
		shopId = reservation.shopId;
		customerId = reservation.customerId;
		// Copying through the getters turns a null name, phone, e-mail, comment or table name in
		// the source into an empty string here.
		setName(reservation.getName());
		creationDate = reservation.creationDate;
		creationTime = reservation.creationTime;
		setPhone(reservation.getPhone());
		setEMail(reservation.getEMail());
		pax = reservation.pax;
		state = reservation.state;
		notificationDate = reservation.notificationDate;
		notificationTime = reservation.notificationTime;
		cancellationDate = reservation.cancellationDate;
		cancellationTime = reservation.cancellationTime;
		shownDate = reservation.shownDate;
		shownTime = reservation.shownTime;
		reservationDate = reservation.reservationDate;
		reservationTime = reservation.reservationTime;
		source = reservation.source;
		scheduleId = reservation.scheduleId;
		shiftId = reservation.shiftId;
		setComments(reservation.getComments());
		roomId = reservation.roomId;
		elementId = reservation.elementId;
		setTableName(reservation.getTableName());
		languageId = reservation.languageId;
		creationSmsSent = reservation.creationSmsSent;
		// The copy holds the same list object as the source, and getRoomElements creates that list
		// on the source if it was null, so later changes to the list are seen by both
		// reservations.
		roomElements = reservation.getRoomElements();
		locator = reservation.getLocator();
		sellerId = reservation.sellerId;

	}



	/**
	 * builds a summary log string
	 */
	public String toLogString( boolean full ){
		// The full form lists creation data and contact details; the short form lists ids, state
		// and source, and appends each timestamp, room and element only when it is non-null.
		String t;

		if (full){
			t = "ShopId: " + shopId
					+ "  CreationDate: " + creationDate
					+ "  CreationTime: " + creationTime
					+ "  Name: " + this.getName()
					+ "  Phone: " + this.getPhone()
					+ "  Email: " + this.getEMail()
					+ "  Pax: " + pax
					+ "  Source: " + source
					+ "  LanguageId: " + languageId;
		} else {

			t = "ReservationId: " + reservationId
					+ "  ShopId: " + shopId
					+ (notificationDate != null ? "  NotificationDate: " + notificationDate : "")
					+ (notificationTime != null ? "  NotificationTime: " + notificationTime : "")
					+ (cancellationDate != null ? "  CancellationDate: " + cancellationDate : "")
					+ (cancellationTime != null ? "  CancellationTime: " + cancellationTime : "")
					+ (shownDate != null ? "  ShownDate: " + shownDate : "")
					+ (shownTime != null ? "  ShownTime: " + shownTime : "")
					+ "  State: " + state
					+ "  Source: " + source
					+ (roomId != null ? "  RoomId: " + roomId : "")
					+ (elementId != null ? "  ElementId: " + elementId : "");
		}

		return t;
	}

	/**
	 * download database commit: receives coded fields and transfers them
	 * to date attributes. removes temporary coded data
	 * @throws ESerializationError
	 */
	@Commit
	public void commit() throws ESerializationError{

		// Called by Simple after an instance is read from XML; decodes every coded string into its
		// typed field and then clears the strings so only the typed values remain.
		creationDate = XmlDataUtils.getDate( codedCreationDate );
		creationTime = XmlDataUtils.getTime( codedCreationTime );
		notificationDate = XmlDataUtils.getDate( codedNotificationDate );
		notificationTime = XmlDataUtils.getTime( codedNotificationTime );
		cancellationDate = XmlDataUtils.getDate( codedCancellationDate );
		cancellationTime = XmlDataUtils.getTime( codedCancellationTime );
		shownDate = XmlDataUtils.getDate( codedShownDate );
		shownTime = XmlDataUtils.getTime( codedShownTime );
		reservationDate = XmlDataUtils.getDate( codedReservationDate );
		reservationTime = XmlDataUtils.getTime( codedReservationTime );
		reservationGuid = XmlDataUtils.getUUID( codedReservationGuid );
		saleId = XmlDataUtils.getUUID( codedSaleId );
		
		

		// Clearing the coded copies keeps them from being mistaken for current data; prepare
		// rebuilds them before the next write.
		codedCreationDate = null;
		codedCreationTime = null;
		codedNotificationDate = null;
		codedNotificationTime = null;
		codedCancellationDate = null;
		codedCancellationTime = null;
		codedShownDate = null;
		codedShownTime = null;
		codedReservationDate = null;
		codedReservationTime = null;
		codedReservationGuid = null;
		codedSaleId = null;
		
		
	}


	/**
	 * Called by Simple after writing is complete; drops the coded strings that prepare produced
	 * for the write.
	 */
	@Complete
	public void  release(){

		//clear temporary data
		codedCreationDate = null;
		codedCreationTime = null;
		codedNotificationDate = null;
		codedNotificationTime = null;
		codedCancellationDate = null;
		codedCancellationTime = null;
		codedShownDate = null;
		codedShownTime = null;
		codedReservationDate = null;
		codedReservationTime = null;
		codedReservationGuid = null;
		codedSaleId = null;
	}


	/**
	 * prepare object for upload. codes object date attributes
	 */
	@Persist
	public void  prepare(){

		// Called by Simple before writing; every typed date, time and UUID field is encoded into
		// its coded string so the annotated elements carry the current values.
		codedReservationGuid = XmlDataUtils.getCodedUUID( reservationGuid );
		codedSaleId = XmlDataUtils.getCodedUUID( saleId );
		
		/**
		 * codes object date values
		 */
		codedCreationDate = XmlDataUtils.getCodedDate( creationDate );
		codedCreationTime = XmlDataUtils.getCodedTime( creationTime );
		codedNotificationDate = XmlDataUtils.getCodedDate( notificationDate );
		codedNotificationTime = XmlDataUtils.getCodedTime( notificationTime );
		codedCancellationDate = XmlDataUtils.getCodedDate( cancellationDate );
		codedCancellationTime = XmlDataUtils.getCodedTime( cancellationTime );
		codedShownDate = XmlDataUtils.getCodedDate( shownDate );
		codedShownTime = XmlDataUtils.getCodedTime( shownTime );
		codedReservationDate = XmlDataUtils.getCodedDate( reservationDate );
		codedReservationTime = XmlDataUtils.getCodedTime( reservationTime );


	}

	@Override
	public int compareTo(Reservation otherReservation) {
		// A null argument sorts before this reservation; otherwise each side is keyed by the
		// notification moment for notified sitting reservations, the creation moment for other
		// sitting ones, and the reservation moment for other sources.
		if (otherReservation == null){
			return 1;
		}else{

			Date thisDate;
			Date otherDate;

			if (this.source == ReservationSource.sitting.ordinal()){
				if (this.state == ReservationState.notified.ordinal()){
					thisDate = this.getNotificationDateTime();
				}else{
					thisDate = this.getCreationDateTime();
				}
			}else{
				thisDate = this.getReservationDateTime();
			}

			if (otherReservation.source == ReservationSource.sitting.ordinal()){
				if (otherReservation.state == ReservationState.notified.ordinal()){
					otherDate = otherReservation.getNotificationDateTime();
				}else{
					otherDate = otherReservation.getCreationDateTime();
				}
			}else{
				otherDate = otherReservation.getReservationDateTime();
			}



			// The date-time getters never return null, so the comparison normally reaches the
			// final compareTo of the two moments.
			if (thisDate == null && otherDate == null) {
				return 0;
			}

			if (otherDate == null) {
				return 1;
			}

			if (thisDate == null) {
				return -1;
			}

			return thisDate.compareTo(otherDate);
		}
	}


	/**
	 * fills reservation from portal reservation info
	 */
	public void assignFromBookingWs( PortalRestReservation prr ){

		// Copies a portal booking record field by field; state is assigned directly, so setState's
		// timestamping does not run.
		UUID tmp = null;

		// UUID.fromString throws IllegalArgumentException when the portal sends a GUID string that
		// is not a valid UUID.
		reservationGuid = prr.bookingGuid != null ? UUID.fromString( prr.bookingGuid ) : null;
		reservationId = prr.bookingId;
		cancellationDate = prr.cancellationDate;
		cancellationTime = prr.cancellationTime;
		pax = prr.commensals;
		creationDate = prr.creationDate;
		creationTime = prr.creationTime;
		creationSmsSent = prr.creationSmsSent;
		customerId = prr.customerId;
		docId = (int) prr.docId;
		elementId = prr.elementId;
		eMail = prr.email;
		languageId = prr.languageId;
		locator = prr.locator;
		name = prr.name;
		notificationDate = prr.notificationDate;
		notificationTime = prr.notificationTime;
		comments = prr.observations;
		phone = prr.phone;
		reservationDate = prr.reservationDate;
		reservationTime = prr.reservationTime;
		roomId = prr.roomId;
		saleId = prr.saleId != null ? UUID.fromString( prr.saleId ) : tmp;
		// Nullable portal ids for schedule, shift, channel and location become 0 when absent.
		scheduleId = prr.scheduleId != null ? prr.scheduleId : 0;
		shiftId = prr.shiftId != null ? prr.shiftId : 0;
		shopId = prr.shopId;
		shownDate = prr.shownDate;
		shownTime = prr.shownTime;
		source = prr.source;
		state = prr.status;
		tableName = prr.tableName;
		channelId = prr.channelId != null ? prr.channelId : 0;
		locationId = prr.locationId != null ? prr.locationId : 0;
		internalComment = prr.internalObservation;
		// A missing seller id leaves the current sellerId untouched instead of resetting it.
		if (prr.sellerId != null) {
			this.sellerId = prr.sellerId.intValue();
		}

		//Reservation lines
		if (prr.reservationElements != null){
			List<RoomElement> newResRoomElements = new ArrayList<RoomElement>();
			for (ReservationElement reservationElement : prr.reservationElements){
				RoomElement roomElement = new RoomElement();
				roomElement.assignFromBookingWs(reservationElement);
				newResRoomElements.add(roomElement);
			}
			this.roomElements = newResRoomElements;
		}
		
	}

}
