package com.obvetor.hioscreen.db;

import android.content.Context;

import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.i18n.MsgCloud;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Holds one Realm opened on the thread that creates it. Methods without a Realm parameter use it
 * and must run on that thread; the others use the Realm they are given.
 */
public class Database{
	
	/**
	 * Keyed by sale line guid. deleteOldData fills it before deleting lines, so the times survive
	 * a reload. Nothing here ever clears it.
	 */
	final private HashMap<String,Long> lineCreationTimes=new HashMap<>();
	/**
	 * Static and overwritten by every new Database. getRealmThread always uses the most recent
	 * one.
	 */
	private static RealmConfiguration config;
	
	private final Realm realm;
	
	public Database(Context context) {
		
		Realm.init(context);
		
		// Any change to the stored model classes needs a higher schemaVersion and a matching step
		// in RealmMigrations, or opening the Realm fails.
		config = new RealmConfiguration.Builder()
				.allowWritesOnUiThread(true)
				.allowQueriesOnUiThread(true)
				.name("config.realm")
				.schemaVersion(9)
				.migration(new RealmMigrations()).build();
		
		Realm.setDefaultConfiguration(config);
		realm=Realm.getInstance(config);
	}
	
	/**
	 * Devuelve los tiempos de creación de las líneas
	 *
	 * @return HashMap<String,Long>
	 */
	public HashMap<String,Long> getLineCreationTimes(){
		return lineCreationTimes;
	}

	/**
	 * Devuelve una instancia al BD específica del thread.
	 *
	 * @return Realm
	 */
	public Realm getRealmThread(){
		// Opens a new instance on every call. The caller must close it on the same thread.
		return Realm.getInstance(config);
	}

	/**
	 * Devuelve una instancia de la BD.
	 *
	 * @return Realm
	 */
	public Realm getRealm(){
		return realm;
	}

	public List<Hsc__ScreenOrder> get_Hsc__ScreenOrder(int screenId){
		return realm.where(Hsc__ScreenOrder.class)
				.equalTo("screenId",screenId)
				.sort("orderNumber")
				.findAll();
	}
	
	public List<Hsc__ScreenOrder> get_All_Hsc__ScreenOrders(){
		return realm.where(Hsc__ScreenOrder.class)
				.sort("orderNumber")
				.findAll();
	}
	
	public List<Hsc__ScreenSituation> get_Hsc__ScreenSituations(int screenId){
		return realm.where(Hsc__ScreenSituation.class)
				.equalTo("screenId",screenId)
				.sort("situationNumber")
				.findAll();
	}
	
	public List<Hsc__ScreenSituation> get_CallScreenSituations(int screenId){
		return realm.where(Hsc__ScreenSituation.class)
				.equalTo("screenId",screenId)
				.equalTo("colNumber",-3)
				.equalTo("visible",true)
				.sort("situationNumber")
				.findAll();
	}
	
	/**
	 * Builds one character per call-screen situation in situationNumber order: '1' if visible, '0'
	 * if not.
	 */
	public String get_CallScreenSituationsAsString(int screenId){
		List<Hsc__ScreenSituation> situations=realm.where(Hsc__ScreenSituation.class)
				.equalTo("screenId",screenId)
				.equalTo("colNumber",-3)
				.sort("situationNumber")
				.findAll();		
		
		StringBuilder builder=new StringBuilder();
		
		for(Hsc__ScreenSituation situation : situations){
			if(situation.isVisible()) builder.append("1");
			else builder.append("0");
		}
		
		/**
		 * Para que no devuelva menos de 20 caracteres.
		 */
		while(builder.length()<20) builder.append("1");
		
		return builder.toString();
	}
	
	public List<Hsc__ScreenColumnState> get_Hsc__ScreenColumnStates(int screenId){
		return realm.where(Hsc__ScreenColumnState.class)
				.equalTo("screenId",screenId)
				.sort("colNumber")
				.findAll();
	}
	
	public List<Hsc__ScreenOrderHeader> get_ScreenOrderHeader(){
		return realm.where(Hsc__ScreenOrderHeader.class)
				.notEqualTo("finalized",true)
				.sort("orderTicks",Sort.ASCENDING)
				.findAll();
	}
	
	public Hsc__ScreenSituation get_Situation(int screenId,int situationNumber,int colNumber,Realm realm){
		return realm.where(Hsc__ScreenSituation.class)
				.equalTo("screenId",screenId)
				.equalTo("situationNumber",situationNumber)
				.equalTo("colNumber",colNumber)
				.findFirst();
	}
	
	public Hsc__ScreenOrderLine get_ScreenOrderLineAsync(String saleLineGuid,Realm realm){
		return realm.where(Hsc__ScreenOrderLine.class)
				.equalTo("saleLineGuid",saleLineGuid)
				.findFirst();
	}
	
	/**
	 * Obtiene los pedidos a posiblemente mostrar en la pantalla de llamada.
	 * Lo hace calculando los pedidos visibles y filtrando después los no finalizados
	 * de las últimas 3 horas entre ellos.
	 * 
	 * @param situations (String)
	 * @return List(Hsc__ScreenOrderHeader)
	 */
	public List<Hsc__ScreenOrderHeader> get_CallScreenOrderHeaders(String situations){
		
		List<Hsc__ScreenOrderHeader> visibleOrders=get_ScreenOrderHeaderBySit(situations);
		String[] saleGuids=new String[visibleOrders.size()];
		
		for(int i=0; i<visibleOrders.size(); i++){
			saleGuids[i]=visibleOrders.get(i).getSaleGuid();
		}
		
		// Establecer tope de 3 horas de pedido (10800000 milisegundos)
		long limit=new Date().getTime()-10800000;
		
		// orderTicks must hold epoch milliseconds for the 3-hour cut-off to apply. Results are
		// sorted oldest first.
		return realm.where(Hsc__ScreenOrderHeader.class)
				.notEqualTo("finalized",true)
				.in("saleGuid",saleGuids)
				.greaterThan("orderTicks",limit)
				.sort("orderTicks",Sort.ASCENDING)
				.findAll();
	}
	
	public List<Hsc__ScreenOrderHeader> get_ScreenOrderHeaderBySit(String situations){
		List<Hsc__ScreenOrderHeader> orders=get_ScreenOrderHeader();
		
		return getVisibleOrders(orders,situations);
	}
	
	public static Hsc__ScreenOrderHeader get_ScreenOrderHeaderByIdThread(String saleGuid,Realm realm){
		RealmQuery<Hsc__ScreenOrderHeader> query=realm.where(Hsc__ScreenOrderHeader.class)
				.equalTo("saleGuid",saleGuid);
		
		// Returns null when no header, or more than one, has this guid.
		if(query.count()==1) return query.findFirst();
		else return null;
	}
	
	/**
	 * Devuelve una lista de nombres de vendedores.
	 * 
	 * @param filter (String)
	 * @return List(String)
	 */
	public List<String> getAllSellers(String filter){
		
		List<String> sellers=new ArrayList<>();
		List<Hsc__ScreenOrderHeader> orders=realm.where(Hsc__ScreenOrderHeader.class)
				.notEqualTo("finalized",true)
				.sort("sellerName")
				.findAll();
		
		for(Hsc__ScreenOrderHeader order : orders){
			
			/**
			 * No mostrar los que ya están en la lista.
			 */
			if(!sellers.contains(order.getSellerName())){
				
				/**
				 * Comparar el nombre y el filtro sin caracteres especiales
				 * para decidir si se muestra o no.
				 */
				if(filter.equals("") 
						|| Utils.removeSpecialCharacters(order.getSellerName()).contains(Utils.removeSpecialCharacters(filter))){
					sellers.add(order.getSellerName());
				}
			}
		}
		
		// "all" is inserted after filtering, so it is always first and the list is never empty.
		sellers.add(0,MsgCloud.getMessage("all"));
		return sellers;
	}
	
	/**
	 * Borra los datos de la BD y guarda los tiempos de creación de las líneas en el HashMap
	 */
	public void deleteOldData(){
		realm.executeTransaction(new Realm.Transaction(){
			
			@ParametersAreNonnullByDefault
			@Override
			public void execute(Realm realm){
				// Creation times are copied inside the same transaction, before the lines are
				// deleted. Everything is then deleted whether finalized or not.
				for(Hsc__ScreenOrderLine line : realm.where(Hsc__ScreenOrderLine.class).findAll()){
					lineCreationTimes.put(line.getSaleLineGuid(),line.getCreationTimeTicks());
				}
				
				realm.where(Hsc__ScreenOrderHeader.class).findAll().deleteAllFromRealm();
				realm.where(Hsc__ScreenOrderLine.class).findAll().deleteAllFromRealm();
				realm.where(Hsc__ScreenOrderLineModifier.class).findAll().deleteAllFromRealm();
			}
		});
	}
	
	/**
	 * Borra los pedidos finalizados con más de 3 días de antigüedad,
	 * junto con sus líneas y modificadores.
	 */
	public void delete3DaysOldData(Realm realm){
		
		/**
		 * Hace 3 días.
		 */
		Calendar c=Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH,-3);
		// fin is taken before c is reused, so the set call below does not change it.
		Date fin=c.getTime();
		
		/**
		 * Desde 1/2/2000 (el mes empieza en 0) hasta hace 3 días.
		 */			
		c.set(2000,1,1);
		// set keeps the current time of day. between includes both ends of the range.
		Date inicio=c.getTime();
		
		realm.executeTransaction(new Realm.Transaction(){
			
			@ParametersAreNonnullByDefault
			@Override
			public void execute(Realm realm){
				RealmResults<Hsc__ScreenOrderHeader> orders=realm.where(Hsc__ScreenOrderHeader.class)
						.between("date",inicio,fin)
						.equalTo("finalized",true)
						.findAll();
				
				for(Hsc__ScreenOrderHeader order : orders){
					// Modifiers go before lines and lines before headers, because the links are no
					// longer readable once the parent is deleted.
					for(Hsc__ScreenOrderLine line : order.getLines()){
						line.getModifiers().deleteAllFromRealm();
					}
					order.getLines().deleteAllFromRealm();
				}
				
				orders.deleteAllFromRealm();
			}
		});
	}
	
	/**
	 * Devuelve el registro principal de configuración, o una nueva instancia si no existe.
	 * 
	 * @return Hsc__Configuration
	 */
	public Hsc__Configuration getConfiguration(){
		return getConfiguration(realm);
	}
	
	/**
	 * Devuelve el registro principal de configuración del Realm indicado,
	 * o una nueva instancia si no existe.
	 * 
	 * @return Hsc__Configuration
	 * @param realm (Realm)
	 */
	public Hsc__Configuration getConfiguration(Realm realm){
		
		RealmQuery<Hsc__Configuration> query=realm.where(Hsc__Configuration.class)
				.equalTo("identifier",1);
		
		// If there is no record, a new object is returned. It is not added to the Realm here.
		if(query.count()==1) return query.findFirst();
		else return new Hsc__Configuration();
	}
	
	public Hsc__OrderStateConfiguration get_CallScreenConfig(){
		// Takes the first record whatever its screen. A new default gets the current screen id.
		Hsc__OrderStateConfiguration configuration=realm.where(Hsc__OrderStateConfiguration.class).findFirst();
		
		if(configuration==null){
			configuration=new Hsc__OrderStateConfiguration();
			configuration.setScreenId(Utils.screen().getScreenId());
		}
		
		return configuration;
	}
	
	/**
	 * Devuelve el registro principal de configuración del Realm indicado
	 * (por ejemplo, el de un thread en segundo plano), o una nueva instancia si no existe.
	 * 
	 * @return Hsc__Configuration
	 */
	public Hsc__Configuration getConfigurationBackground(Realm realm){
		
		RealmQuery<Hsc__Configuration> query=realm.where(Hsc__Configuration.class)
				.equalTo("identifier",1);
		
		if(query.count()==1) return query.findFirst();
		else return new Hsc__Configuration();
	}
	
	public Hsc__Screen getScreenAsync(int screenId,Realm r){
		
		RealmQuery<Hsc__Screen> query=r.where(Hsc__Screen.class)
				.equalTo("screenId",screenId);
		
		// Zero or several matches both give a new screen with the requested id.
		if(query.count()==1) return query.findFirst();
		else{
			Hsc__Screen newScreen=new Hsc__Screen();
			newScreen.setScreenId(screenId);
			newScreen.setNew();
			return newScreen;
		}
	}
	
	/**
	 * Recibe una lista de pedidos y los devuelve en una nueva lista con sólo aquellos que tengan líneas con las situaciones visibles.
	 * 
	 * @param orders (List(Hsc__ScreenOrderHeader))
	 * @param situations (String)
	 */
	public List<Hsc__ScreenOrderHeader> getVisibleOrders(List<Hsc__ScreenOrderHeader> orders,String situations){
		
		boolean visibleOrder;
		List<Hsc__ScreenOrderHeader> visibleOrders=new ArrayList<>();
		
		for(Hsc__ScreenOrderHeader order : orders){
			
			visibleOrder=false;
			
			/**
			 * En cuanto se comprueba que un pedido tiene una línea visible se anade y se pasa al siguiente pedido.
			 */
			for(Hsc__ScreenOrderLine line : order.getLines()){
				for(int i=0; i<situations.length(); i++){
					// Positions are compared one by one. Positions beyond the line's own string
					// are skipped. For example, line "0100" with filter "1100" matches at position
					// 1, and each order is added at most once.
					if(line.getSituations().length()>i && line.getSituations().charAt(i)=='1' && situations.charAt(i)=='1'){
						visibleOrders.add(order);
						
						visibleOrder=true;
						break;
					}
				}
				
				if(visibleOrder) break;
			}
		}
		
		return visibleOrders;
	}
	
	/**
	 * Obtiene los SaleLineGuid de cada línea del pedido indicado.
	 * 
	 * @param saleGuid (String)
	 */
	public List<String> getSaleLineGuids(String saleGuid,Realm r){
		// Uses the Realm it is given, so it can be called from another thread with that thread's
		// instance.
		RealmResults<Hsc__ScreenOrderLine> lines=r.where(Hsc__ScreenOrderLine.class)
				.equalTo("saleGuid",saleGuid)
				.findAll();
		
		List<String> saleLineGuids=new ArrayList<>();
		
		for(Hsc__ScreenOrderLine line : lines){
			saleLineGuids.add(line.getSaleLineGuid());
		}
		
		return saleLineGuids;
	}
}
