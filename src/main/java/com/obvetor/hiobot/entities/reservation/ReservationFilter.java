/*
 * Holds the criteria for filtering reservations and carries them through Simple XML serialization.
 * Dates, times and the GUID are kept as typed fields but travel as coded strings. prepare encodes
 * them before writing, release clears those strings afterwards, and commit decodes them after
 * reading. Which states and sources are shown is kept in two boolean arrays indexed by enum
 * ordinal. setStateVisible and setSourceVisible fill them, the initialize methods seed them, and
 * isFiltered compares them against defaults.
 */
package com.obvetor.hiobot.entities.reservation;

import com.obvetor.common.entities.BaseEntity;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.DateUtils;
import com.obvetor.common.utils.XmlDataUtils;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * strict=false lets reading skip XML elements that have no matching field here.
 */
@Root( strict=false)
public class ReservationFilter extends BaseEntity {

	private static final long serialVersionUID = 819434953946760974L;
	
	/**
	 * The typed date, time and GUID fields carry no annotation, so they are not written directly;
	 * each one travels through its coded string counterpart below.
	 */
	public Date    creationDate;	
	public Time    creationTime;
	
	public Date    notificationDate;	
	public Time    notificationTime;
	
	public Date    cancellationDate;
	public Time    cancellationTime;
	
	public Date    shownDate;
	public Time    shownTime;
	
	public Date    reservationDate;
	public Time    reservationTime;
	
	public UUID    reservationGuid;
	
	/**
	 * The coded strings are filled by prepare before a write or by the reader before commit, and
	 * both release and commit set them back to null.
	 */
	@Element(required=false)
	public String  codedCreationDate;
	@Element(required=false)
	public String  codedCreationTime;
	
	@Element(required=false)
	public String  codedNotificationDate;
	@Element(required=false)
	public String  codedNotificationTime;
	
	@Element(required=false)
	public String  codedCancellationDate;	
	@Element(required=false)
	public String  codedCancellationTime;
	
	@Element(required=false)
	public String  codedShownDate;
	@Element(required=false)
	public String  codedShownTime;
	
	@Element(required=false)
	public String  codedReservationDate;
	@Element(required=false)	
	public String  codedReservationTime;
	
	@Element(required=false)
	public String  codedReservationGuid;
	
	@Element(required=false)
	public int     customerId;
	@Element(required=false)
	public String  name;
	
	@Element(required=false)
	public String  phone;
	@Element(required=false)
	public String  eMail;
	@Element(required=false)
	public int     minPax;
	@Element(required=false)
	public int     maxPax;
	/**
	 * A null roomId means no room criterion, both for isFiltered and for the prefix in
	 * getRoomTableName.
	 */
	@Element(required=false)
	public Integer roomId;
	/**
	 * Not annotated, so it is never serialized; read it through getRoomName to get "" instead of
	 * null.
	 */
	public String  roomName;
	@Element(required=false)
	public Integer elementId;
	
	@Element(required=false)
	public String tableName;
	
	@Element(required=false)
	public String  locator;
	@Element(required=false)
	public String  comments;
	@Element(required=false)
	public int state;
	
	/**
	 * One flag per ReservationState, indexed by ordinal. It stays null until the first
	 * setStateVisible, and an array read from XML may be shorter than the enum until the setter
	 * pads it.
	 */
	@ElementArray(required=false)
	private boolean[] stateFilter = null;

	@Deprecated
	@Element(required=false)
	public int source;

	@Deprecated
	@ElementList(required=false)
	private List<Integer> availableSources = new ArrayList<Integer>();
	
	/**
	 * One flag per ReservationSource, indexed by ordinal, with the same null and padding rules as
	 * stateFilter; existsSourceFilter reports whether it was ever set.
	 */
	@ElementArray(required=false)
	private boolean[] sourceFilter = null;
	
	@Element(required=false)
	public int reservationId;
	@Element(required=false)
	public int scheduleId;
	@Element(required=false)
	public int shopId;
	
	public String getRoomName(){
		return roomName == null ? "" : roomName;
	}
	
	public String getTableName(){
		return tableName == null ? "" : tableName;
	}
	
	public void setTableName(String tableName){
		this.tableName = tableName;
	}
	
	/**
	 * With roomId 3 and tableName "T1" this gives "3-T1"; with roomId null it is just "T1", and
	 * with a null tableName it is "3-".
	 */
	public String getRoomTableName(){
		return (roomId == null ? "" : roomId + "-") + getTableName();
	}
	
	/**
	 * A null array or an ordinal beyond its length reads as hidden, so flags for states missing
	 * from an older array count as false.
	 */
	public boolean isStateVisible(ReservationState state) {
		if ((stateFilter != null) && (state.ordinal() < stateFilter.length)) {
			return stateFilter[state.ordinal()];
		} else {
			return false;
		}
	}

	/**
	 * Creates the array on first use and grows a short one to the enum size before writing,
	 * because Arrays.copyOf pads the new slots with false.
	 */
	public void setStateVisible(ReservationState state, boolean value) {
		// Reinicializamos el vector de estados en caso de que sea necesario
		if (stateFilter == null) {
			stateFilter = new boolean[ReservationState.values().length];
			Arrays.fill(stateFilter, false);
		} else if (stateFilter.length < ReservationState.values().length) {
			stateFilter = Arrays.copyOf(stateFilter, ReservationState.values().length);
		}
		if (state.ordinal() < ReservationState.values().length) {
			stateFilter[state.ordinal()] = value;
		}
	}
	
	public boolean[] getStateFilter(){
		return stateFilter;
	}
	
	public List<Integer> getAvailableSources() {
		return availableSources;
	}

	public void setAvailableSources(List<Integer> availableSources) {
		this.availableSources = availableSources;
	}
	
	public boolean existsSourceFilter() {
		return sourceFilter != null;
	}

	/**
	 * Same lookup as isStateVisible: a null array or an ordinal past its end gives false.
	 */
	public boolean isSourceVisible(ReservationSource source) {
		if ((sourceFilter != null) && (source.ordinal() < sourceFilter.length)) {
			return sourceFilter[source.ordinal()];
		} else {
			return false;
		}
	}

	/**
	 * Same lazy creation and padding as setStateVisible, sized to ReservationSource.
	 */
	public void setSourceVisible(ReservationSource source, boolean value) {
		// Reinicializamos el vector de fuentes en caso de que sea necesario
		if (sourceFilter == null) {
			sourceFilter = new boolean[ReservationSource.values().length];
			Arrays.fill(sourceFilter, false);
		} else if (sourceFilter.length < ReservationSource.values().length) {
			sourceFilter = Arrays.copyOf(sourceFilter, ReservationSource.values().length);
		}
		if (source.ordinal() < ReservationSource.values().length) {
			sourceFilter[source.ordinal()] = value;
		}
	}

	public boolean[] getSourceFilter() {
		return sourceFilter;
	}
	
	/**
	 * Resets the criteria for the sitting view: stamps the creation date and time from DateUtils,
	 * clears text, pax and room criteria, restores the default states and shows only the sitting
	 * source. Unlike initializeReservationsFilters, it leaves reservationDate and reservationTime
	 * untouched.
	 */
	public void initializeSittingFilters()
	{
		creationDate =  new Date(DateUtils.getCurrentDate().getTime());
		creationTime =  DateUtils.getCurrentTimeWithSeconds();
		
		name		 = null;
		phone	 	 = null;
		eMail	 	 = null;
		minPax	 	 = 0;
		maxPax	 	 = 0;
		roomId 		 = null;
		roomName	 = null;
		
		initializeStateFilters();
		initializeSourceFiltersForSitting();
	}
	
	/**
	 * Same reset as initializeSittingFilters, but it also stamps reservationDate and
	 * reservationTime and makes every source visible except none.
	 */
	public void initializeReservationsFilters(){

		creationDate =  new Date(DateUtils.getCurrentDate().getTime());
		creationTime =  DateUtils.getCurrentTimeWithSeconds();
		
		reservationDate =  new Date(DateUtils.getCurrentDate().getTime());
		reservationTime =  DateUtils.getCurrentTimeWithSeconds();
		
		name		 = null;
		phone	 	 = null;
		eMail	 	 = null;
		minPax	 	 = 0;
		maxPax	 	 = 0;
		roomId 		 = null;
		roomName	 = null;
		
		initializeStateFilters();
		initializeSourceFilters();
		
	}
	
	/**
	 * These flags are the baseline that isStateFiltered checks against: cancelled, shown and
	 * notShown are hidden, and the other seven states are visible.
	 */
	private void initializeStateFilters(){
		
		setStateVisible(ReservationState.onHold, 		true);
		setStateVisible(ReservationState.notified, 		true);       
		setStateVisible(ReservationState.cancelled, 	false);
		setStateVisible(ReservationState.shown, 		false);
		setStateVisible(ReservationState.notShown, 		false);
		setStateVisible(ReservationState.userCancelled, true);
		setStateVisible(ReservationState.confirmed, 	true);
		setStateVisible(ReservationState.reconfirmed, 	true);
		setStateVisible(ReservationState.notAccepted, 	true);
		setStateVisible(ReservationState.notConfirmed,  true);
		
	}
	
	/**
	 * Copies the visibility of each of the ten states from the other filter; a state missing from
	 * that filter's array is copied as hidden.
	 */
	public void assignStates(ReservationFilter enrichedFilter){
		
		setStateVisible(ReservationState.onHold, 		enrichedFilter.isStateVisible(ReservationState.onHold));
		setStateVisible(ReservationState.notified, 		enrichedFilter.isStateVisible(ReservationState.notified));       
		setStateVisible(ReservationState.cancelled, 	enrichedFilter.isStateVisible(ReservationState.cancelled));
		setStateVisible(ReservationState.shown, 		enrichedFilter.isStateVisible(ReservationState.shown));
		setStateVisible(ReservationState.notShown, 		enrichedFilter.isStateVisible(ReservationState.notShown));
		setStateVisible(ReservationState.userCancelled,	enrichedFilter.isStateVisible(ReservationState.userCancelled));
		setStateVisible(ReservationState.confirmed, 	enrichedFilter.isStateVisible(ReservationState.confirmed));
		setStateVisible(ReservationState.reconfirmed, 	enrichedFilter.isStateVisible(ReservationState.reconfirmed));
		setStateVisible(ReservationState.notAccepted, 	enrichedFilter.isStateVisible(ReservationState.notAccepted));
		setStateVisible(ReservationState.notConfirmed,  enrichedFilter.isStateVisible(ReservationState.notConfirmed));
		
	}
	
	/**
	 * Only name, phone, eMail, pax, roomId and the state and source flags count. Dates, tableName,
	 * locator, comments and the ids do not make a filter active.
	 */
	public boolean isFiltered() {
		return (name != null) || (phone != null) || (eMail != null) || (minPax != 0) || (maxPax != 0) || (roomId != null) || isStateFiltered() || isSourceFiltered();
	}
	
	/**
	 * True as soon as any state differs from the defaults in initializeStateFilters. With a null
	 * array it returns true, because onHold then reads as hidden.
	 */
	private boolean isStateFiltered() {
		
		return (!isStateVisible(ReservationState.onHold) ||
				!isStateVisible(ReservationState.notified) ||
				isStateVisible(ReservationState.cancelled) ||
				isStateVisible(ReservationState.shown) ||
				isStateVisible(ReservationState.notShown) ||
				!isStateVisible(ReservationState.userCancelled) ||
		        !isStateVisible(ReservationState.confirmed) || 
		        !isStateVisible(ReservationState.reconfirmed) ||
		        !isStateVisible(ReservationState.notAccepted) ||
		        !isStateVisible(ReservationState.notConfirmed));
	}

	/**
	 * Every source becomes visible except none.
	 */
	private void initializeSourceFilters(){
		
		setSourceVisible(ReservationSource.none, 		false);
		setSourceVisible(ReservationSource.mobile, 		true);       
		setSourceVisible(ReservationSource.portalRest, 	true);		
		setSourceVisible(ReservationSource.embeddedWeb, true);
		setSourceVisible(ReservationSource.sitting, 	true);
		setSourceVisible(ReservationSource.hiopos, 		true);
		setSourceVisible(ReservationSource.externalApi, true);
		
	}
	
	/**
	 * Only sitting stays visible.
	 */
	private void initializeSourceFiltersForSitting(){
		
		setSourceVisible(ReservationSource.none, 		false);
		setSourceVisible(ReservationSource.mobile, 		false);       
		setSourceVisible(ReservationSource.portalRest, 	false);		
		setSourceVisible(ReservationSource.embeddedWeb, false);
		setSourceVisible(ReservationSource.sitting, 	true);
		setSourceVisible(ReservationSource.hiopos, 		false);
		setSourceVisible(ReservationSource.externalApi, false);
		
	}
	
	/**
	 * Copies the visibility of each of the seven sources from the other filter, with missing
	 * entries copied as hidden.
	 */
	public void assignSources(ReservationFilter enrichedFilter){
		
		setSourceVisible(ReservationSource.none, 		enrichedFilter.isSourceVisible(ReservationSource.none));
		setSourceVisible(ReservationSource.mobile, 		enrichedFilter.isSourceVisible(ReservationSource.mobile));       
		setSourceVisible(ReservationSource.portalRest, 	enrichedFilter.isSourceVisible(ReservationSource.portalRest));		
		setSourceVisible(ReservationSource.embeddedWeb, enrichedFilter.isSourceVisible(ReservationSource.embeddedWeb));
		setSourceVisible(ReservationSource.sitting, 	enrichedFilter.isSourceVisible(ReservationSource.sitting));
		setSourceVisible(ReservationSource.hiopos, 	    enrichedFilter.isSourceVisible(ReservationSource.hiopos));
		setSourceVisible(ReservationSource.externalApi, enrichedFilter.isSourceVisible(ReservationSource.externalApi));
		
	}
	
	/**
	 * Returns false only when mobile is visible and none, portalRest, embeddedWeb, sitting, hiopos
	 * and externalApi are all hidden. A null array gives true, because mobile then reads as
	 * hidden.
	 */
	private boolean isSourceFiltered() {
		
		return (!isSourceVisible(ReservationSource.mobile) ||
			     isSourceVisible(ReservationSource.portalRest) ||
			     isSourceVisible(ReservationSource.embeddedWeb) ||
			     isSourceVisible(ReservationSource.sitting) ||
			     isSourceVisible(ReservationSource.none)      ||
			     isSourceVisible(ReservationSource.hiopos)    ||
			     isSourceVisible(ReservationSource.externalApi));
		
	}

	/**
	 * Simple XML calls this after reading. It turns each coded string back into its typed field,
	 * so the typed values read from XML are available only after this has run.
	 */
	@Commit
	public void commit() throws ESerializationError{
		
		creationDate    	= XmlDataUtils.getDate(codedCreationDate);
		creationTime        = XmlDataUtils.getTime(codedCreationTime);
		
		notificationDate    = XmlDataUtils.getDate(codedNotificationDate);
		notificationTime    = XmlDataUtils.getTime(codedNotificationTime);
		
		cancellationDate    = XmlDataUtils.getDate(codedCancellationDate);
		cancellationTime    = XmlDataUtils.getTime(codedCancellationTime);
		
		shownDate 			= XmlDataUtils.getDate(codedShownDate);
		shownTime 			= XmlDataUtils.getTime(codedShownTime);
		
		reservationDate 	= XmlDataUtils.getDate(codedReservationDate);
		reservationTime 	= XmlDataUtils.getTime(codedReservationTime);
		
		reservationGuid     = XmlDataUtils.getUUID(codedReservationGuid);	
		
		// Each coded string is dropped once it has been decoded; prepare rebuilds them all before
		// the next write.
		codedCreationDate    	= null;
		codedCreationTime       = null;
		
		codedNotificationDate   = null;
		codedNotificationTime   = null;
		
		codedCancellationDate   = null;
		codedCancellationTime   = null;
		
		codedShownDate      	= null;
		codedShownTime      	= null;

		
		
		codedReservationDate 	= null;
		codedReservationTime 	= null;

		codedReservationGuid 	= null;
		
	}
	
	/**
	 * Simple XML calls this after writing, to drop the strings that prepare built for that write.
	 */
	@Complete
	public void release(){
		
		codedCreationDate    	= null;
		codedCreationTime       = null;
		
		codedNotificationDate   = null;
		codedNotificationTime   = null;
		
		codedCancellationDate   = null;
		codedCancellationTime   = null;
		
		codedShownDate      	= null;
		codedShownTime      	= null;
		
		codedReservationDate 	= null;
		codedReservationTime 	= null;

		codedReservationGuid 	= null;
		
	}
	
	/**
	 * Simple XML calls this before writing. Every typed date, time and the GUID is encoded into
	 * its annotated string so that it reaches the XML.
	 */
	@Persist
	public void prepare() {
		
		codedReservationGuid  = XmlDataUtils.getCodedUUID(reservationGuid);
		
		codedCreationDate     = XmlDataUtils.getCodedDate(creationDate);
		codedCreationTime     = XmlDataUtils.getCodedTime(creationTime);
		
		codedNotificationDate = XmlDataUtils.getCodedDate(notificationDate);
		codedNotificationTime = XmlDataUtils.getCodedTime(notificationTime);
		
		codedCancellationDate = XmlDataUtils.getCodedDate(cancellationDate);
		codedCancellationTime = XmlDataUtils.getCodedTime(cancellationTime);
		
		codedShownDate       = XmlDataUtils.getCodedDate(shownDate);
		codedShownTime       = XmlDataUtils.getCodedTime(shownTime);
		
		codedReservationDate = XmlDataUtils.getCodedDate(reservationDate);
		codedReservationTime = XmlDataUtils.getCodedTime(reservationTime);
		
	}
}
