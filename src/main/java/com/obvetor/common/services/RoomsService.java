/*
 * Fetches a shop's room list or a single room from the CloudCentral web service, each on a newly
 * started thread, and hands the result to the one registered listener. The RoomsRemote is built
 * inside the thread from BaseService's shared server IP, port and SSL flag, so their values are
 * read when the thread runs. Any exception goes to handleCommonException with the same listener.
 */
package com.obvetor.common.services;

import com.obvetor.common.entities.Room;
import com.obvetor.common.entities.RoomList;
import com.obvetor.common.utils.WebserviceUtils;
import com.obvetor.hiobot.listeners.OnRoomsServiceListener;

public class RoomsService extends BaseService {
	private OnRoomsServiceListener listener = null;

	public void loadRoomList(final int shopId, final String posGuid) {
		// Callbacks fire on this new thread, not on the caller's.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RoomsRemote remote = new RoomsRemote(
							WebserviceUtils.getRootURI(BaseService.serverIp,
									BaseService.serverPort,
									BaseService.serverSSL,
									"CloudCentral"), posGuid);
					RoomList roomList = remote.loadRoomList(shopId);
					// With no listener set, the list is still fetched and then dropped.
					if (listener != null) {
						listener.onRoomsLoaded(roomList.getList());
					}
				} catch (Exception e) {
					handleCommonException(e, listener);
				}
			}
		});
		t.start();
	}

	public void loadRoom(final int idRoom, final String posGuid) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RoomsRemote remote = new RoomsRemote(
							WebserviceUtils.getRootURI(BaseService.serverIp,
									BaseService.serverPort,
									BaseService.serverSSL,
									"CloudCentral"), posGuid);
					Room room = remote.loadRoom(idRoom);
					if (listener != null) {
						listener.onRoomLoaded(room);
					}
				} catch (Exception e) {
					handleCommonException(e, listener);
				}
			}
		});
		t.start();
	}

	public void setOnRoomsServiceListener(final OnRoomsServiceListener listener) {
		this.listener = listener;
	}
}
