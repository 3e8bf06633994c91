/*
 * Decides from a static list of per-order configurations whether and when a sale's lines for a
 * given order number move from state 0 to state 1, and writes that change through Realm.
 * sendNextOrderIfNecessary applies the first configuration that matches the order. It stops for
 * manual sending, or when previous orders are not sent. Otherwise it sends at once on the caller's
 * Realm, or schedules a delayed send on the main looper. sendNextOrder updates the lines and
 * queues the header for sync. Lookups find configurations only after addOrderConfiguration has
 * added them.
 */
package com.obvetor.hioscreen.orderSender;

import android.os.Handler;
import android.os.Looper;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSendOrder;
import com.obvetor.hioscreen.history.ChangeLog;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendOrder {
	private static final List<Hsc__ScreenSendOrder> sendOrderConfiguration = new ArrayList<>();

	public static void addOrderConfiguration(Hsc__ScreenSendOrder sendOrder){
		sendOrderConfiguration.add(sendOrder);
	}

	/**
	 * Looks up the schedule configuration of the given order and, unless it is manual,
	 * sends the order now or after the configured delay
	 * @param order
	 * @param previousOrdersSent
	 * @param saleGuid
	 * @param mainActivity
	 * @param realm
	 */
	public static void sendNextOrderIfNecessary(int order, boolean previousOrdersSent, final String saleGuid, final MainActivity mainActivity, Realm realm){
		for(final Hsc__ScreenSendOrder scheduleConfiguration : sendOrderConfiguration){

			if(scheduleConfiguration.getOrder()!=order)
				continue;

			if(scheduleConfiguration.getType() == Hsc__ScreenSendOrder.Type.MANUAL.ordinal()) {
				return;
			}else if(scheduleConfiguration.getType() == Hsc__ScreenSendOrder.Type.AUTOMATIC_AFTER_PREVIOUS_ORDER.ordinal()) {
				if(!previousOrdersSent)
					return;
			}

			// Zero or negative seconds send at once on the caller's Realm, and the fragment is not
			// reloaded. Otherwise the seconds become milliseconds, e.g. 5 becomes a 5000 ms delay.
			if(scheduleConfiguration.getSeconds()<=0) {
				sendNextOrder(order, saleGuid, mainActivity, realm, false);
			}else{
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						// The delayed run uses a Realm from getRealmThread and passes true, so
						// sendNextOrder wraps its writes in its own transaction and closes that
						// Realm.
						sendNextOrder(order, saleGuid, mainActivity, Utils.getDB().getRealmThread(), true);
						mainActivity.reloadCurrentFragment();
					}
				}, scheduleConfiguration.getSeconds()*1000L);
			}

			// Only the first configuration that matches the order is applied.
			break;
		}
	}

	private static void sendNextOrder(int order, String saleGuid, MainActivity mainActivity, Realm realm, boolean cerrarRealm){
		final boolean[]modified = {false};
		final Hsc__ScreenOrderHeader cabecera = realm.where(Hsc__ScreenOrderHeader.class).equalTo("saleGuid", saleGuid).findFirst();
		if(cabecera == null) {
			if(cerrarRealm)
				realm.close();
			return;
		}

		// When cerrarRealm is false, no transaction is begun here, so the writes depend on one the
		// caller already holds.
		if(cerrarRealm)
			realm.beginTransaction();

		try{
			for(Hsc__ScreenOrderLine linea: cabecera.getLines()) {
				if(linea.getOrder()==order && linea.getState() == 0) {
					linea.setState(1);
					linea.setToPrepareTicks(new Date().getTime());

					realm.insertOrUpdate(linea);
					ChangeLog.updateSendedOrderChangeLog(linea);
					modified[0] =true;
				}
			}

			if(cerrarRealm)
				realm.commitTransaction();
		}catch (Exception e){
			if(cerrarRealm)
				realm.cancelTransaction();
		}finally {
			// This runs even after a failed transaction, so lines changed before the exception
			// still cause the header to be queued.
			if(modified[0]) {
				//Se encolan las modificaciones para sincronizarlas
				Orders orders = new Orders();
				orders.getList().add(Order.createFromOrderHeader(cabecera));
				mainActivity.getSync().queueChange(orders, false, realm);
			}

			if(cerrarRealm)
				realm.close();
		}
	}

	public static boolean sendOrderAutomatically(int order){
		for(Hsc__ScreenSendOrder scheduleConfiguration : sendOrderConfiguration){
			if(scheduleConfiguration.getOrder()!=order)
				continue;

			// Only the first matching configuration counts. The result is true just when its type
			// is AUTOMATIC_AFTER_INSERTING_ORDERS and it has no delay. With no matching
			// configuration the result is false.
			return scheduleConfiguration.getType() == Hsc__ScreenSendOrder.Type.AUTOMATIC_AFTER_INSERTING_ORDERS.ordinal() && scheduleConfiguration.getSeconds()<=0;
		}
		return false;
	}
}
