/*
 * Holds one shared, private SharedPreferences file for the whole process. init must run before
 * getInstance, because until then getInstance returns null.
 */
package com.obvetor.hiobot.application;

import android.content.Context;
import android.content.SharedPreferences;

public class SpManager {
     private static SharedPreferences sSharedPreferences;
     
     /**
      * Each call replaces the shared instance with the file of the given name.
      */
     public static void init(Context context, String name){
          sSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
     }
     
     public static SharedPreferences getInstance(){
          return sSharedPreferences;
     }
}
