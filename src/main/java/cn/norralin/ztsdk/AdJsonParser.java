/*
 * Turns server JSON replies into SDK entities: a return code, a score record, a single ad, and
 * maps of ad lists plus configuration. Each public method builds a JSONObject from the raw string
 * and hands per-item work to the private parseAdEntity and parseConfig. Those two copy only keys
 * that are present and non-null onto fresh entities. Failures are logged and turned into sentinel
 * results rather than thrown: 888 or 999 for the return code, null for single objects, and a
 * possibly partial map for the map parsers.
 */
package cn.norralin.ztsdk;

import android.text.TextUtils;

import cn.norralin.ztsdk.entity.AdEntity;
import cn.norralin.ztsdk.entity.ConfigEntity;
import cn.norralin.ztsdk.entity.OfferConfigEntity;
import cn.norralin.ztsdk.entity.ScoreEntity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdJsonParser {
	/**
	 * Yields the server's "ret" value. 888 means the string was null or empty, and 999 means it
	 * was not valid JSON or had no non-null "ret". For example {"ret":0} gives 0 and {} gives 999.
	 */
	public static int parseRetCode(String jsonString)  {		 
		 try {  
			 if (TextUtils.isEmpty(jsonString)) {
		    		return 888;
		    	}
			 
			 JSONObject obj = new JSONObject(jsonString); 			 
			
			 // A "ret" that cannot be read as an int throws inside getInt and also ends at 999.
			 if (!obj.isNull("ret"))
				 return obj.getInt("ret");	 
		     
		 } catch (JSONException e) {  
			 e.printStackTrace();
		 } 
		 return 999;
	}
	
	/**
	 * Copies each recognised config key onto a new ConfigEntity and leaves defaults for absent or
	 * JSON-null keys. A value that cannot be read as the requested type throws and makes the whole
	 * result null, so every field is lost, not just that one.
	 */
	private static ConfigEntity parseConfig(JSONObject jsonObject) {		 
		 try {
			 ConfigEntity config = new ConfigEntity();
			 
			 if (!jsonObject.isNull("wifi_download_confirm")) {
				 config.setConfirmOnWifi(
				   jsonObject.getBoolean("wifi_download_confirm"));
			 }
			 
			 if (!jsonObject.isNull("3g_download_confirm")) {
				 config.setConfirmOnMobile(
				   jsonObject.getBoolean("3g_download_confirm"));
			 }
			 
			 if (!jsonObject.isNull("banner_refresh_interval")) {
				 config.setUpdateInterval(
				   jsonObject.getInt("banner_refresh_interval"));
			 }
			 
			 if (!jsonObject.isNull("report_records_limit")) {
				 config.setReportRecordsLimit(
				   jsonObject.getInt("report_records_limit"));
			 }
			 
			 if (!jsonObject.isNull("report_event_limit")) {
				 config.setReportEventLimit(
				   jsonObject.getInt("report_event_limit"));
			 }
			 
			 if (!jsonObject.isNull("banner_url")) {
				 config.setBannerUrl(
				   jsonObject.getString("banner_url"));
			 }
			 
			 if (!jsonObject.isNull("interstitial_url")) {
				 config.setInterstitialUrl(
				   jsonObject.getString("interstitial_url"));
			 }
			 
			 if (!jsonObject.isNull("offer_url")) {
				 config.setOfferUrl(
				   jsonObject.getString("offer_url"));
			 }
			 
			 if (!jsonObject.isNull("push_view")) {
				 config.setFloatEnabled(
				   jsonObject.getBoolean("push_view"));
			 }
			 
			 if (!jsonObject.isNull("offer_view")) {
				 config.setDetailPageEnabled(
				   jsonObject.getBoolean("offer_view"));
			 }
			 
			 if (!jsonObject.isNull("banner_view")) {
				 config.setShowDetail(
				   jsonObject.getBoolean("banner_view"));
			 }

			 if (!jsonObject.isNull("pop_view")) {
				 config.setGridDetailPageEnabled(
				   jsonObject.getBoolean("pop_view"));
			 }
			 
			 return config;
		 } catch (JSONException e) {  
			  e.printStackTrace();
		 } 
		 return null;
	}
	
	/**
	 * Builds one AdEntity from an ad object, copying only present non-null keys. "ad_id", "s_time"
	 * and "e_time" must be readable as int. Any failure outside the screenshot block returns null,
	 * which every list-building caller treats as skip this ad.
	 */
	private static AdEntity parseAdEntity(JSONObject jsonObject) {	
		 try {
			 AdEntity adEntity = new AdEntity();
			 
			 if (!jsonObject.isNull("ad_id")) {
				 adEntity.setAdId(jsonObject.getInt("ad_id"));
			 }
			 
			 if (!jsonObject.isNull("fee_type")) {
				 adEntity.setFeeType(jsonObject.getString("fee_type"));
			 }
			 
			 if (!jsonObject.isNull("name")) {
				 adEntity.setTitle(jsonObject.getString("name"));
			 }
				 
			 if (!jsonObject.isNull("title")) {
				 adEntity.setIconUrl(jsonObject.getString("title"));
			 }
				 
			 if (!jsonObject.isNull("description")) {
				 adEntity.setDescription(jsonObject.getString("description"));
			 }
				 
			 if (!jsonObject.isNull("click_url")) {
				 adEntity.setClickUrl(jsonObject.getString("click_url"));
			 }
			 
			 if (!jsonObject.isNull("download_url")) {
				 adEntity.setDownloadUrl(jsonObject.getString("download_url"));
			 }
				 
			 if (!jsonObject.isNull("icon")) {
				 adEntity.setAppIconUrl(jsonObject.getString("icon"));
			 }
				 
			 if (!jsonObject.isNull("image")) {
				 adEntity.setImageUrl(jsonObject.getString("image"));
			 }
				 
			 if (!jsonObject.isNull("package_name")) {
				 adEntity.setPackageName(jsonObject.getString("package_name"));
			 }
				 
			 if (!jsonObject.isNull("app_hits")) {
				 adEntity.setAppHits(jsonObject.getString("app_hits"));
			 }
				 
			 if (!jsonObject.isNull("s_time")) {
				 adEntity.setStartTime(jsonObject.getInt("s_time"));
			 }
				 
			 if (!jsonObject.isNull("e_time")) {
				 adEntity.setEndTime(jsonObject.getInt("e_time"));
			 }
				 
			 if (!jsonObject.isNull("action_name")) {
				 adEntity.setActionName(jsonObject.getString("action_name"));
			 }
				 
			 if (!jsonObject.isNull("tag")) {
				 adEntity.setTag(jsonObject.getString("tag"));
			 }
				 
			 if (!jsonObject.isNull("app_ver")) {
				 adEntity.setAppVersion(jsonObject.getString("app_ver"));
			 }
				 
			 if (!jsonObject.isNull("package_size")) {
				 adEntity.setPackageSize(jsonObject.getString("package_size"));
			 }
				 
			 if (!jsonObject.isNull("app_star")) {
				 adEntity.setAppStar(jsonObject.getString("app_star"));
			 }
			 
			 // "app_image" is read as a string and parsed again as its own object. Only keys "0",
			 // "1" and "2" are read, giving at most three screenshots, and empty strings are
			 // skipped. For example {"0":"a.png","1":"","2":"c.png"} yields [a.png, c.png].
			 if (!jsonObject.isNull("app_image")) {
					try {
						String imageJson = jsonObject.getString("app_image");
						JSONObject imageObject = new JSONObject(imageJson);
						ArrayList<String> imageList = new ArrayList<String>();
						if (!imageObject.isNull("0")) {
							if (!TextUtils.isEmpty(imageObject.getString("0"))) {
								imageList.add(imageObject.getString("0"));
							}
						}
						if (!imageObject.isNull("1")) {
							if (!TextUtils.isEmpty(imageObject.getString("1"))) {
								imageList.add(imageObject.getString("1"));
							}
						}
						if (!imageObject.isNull("2")) {
							if (!TextUtils.isEmpty(imageObject.getString("2"))) {
								imageList.add(imageObject.getString("2"));
							}
						}
						adEntity.setScreenshots(imageList);
					} catch (Exception e) {
						e.printStackTrace();
					}
			 }
			 
			 if (!jsonObject.isNull("extra")) {
				 adEntity.setExtra(jsonObject.getString("extra"));
			 }
				 
			 if (!jsonObject.isNull("award_score")) {
				 adEntity.setAwardScore(jsonObject.getString("award_score"));
			 }
			 
			 if (!jsonObject.isNull("enable_signin")) {
				 adEntity.setEnableSignin(jsonObject.getString("enable_signin"));
			 }
			 
			 return adEntity;
		 } catch (Exception e) {  
			  e.printStackTrace();
		 } 
		 return null;
	}
      
      /**
       * Reads the object under "score", whose own "score" key holds the number;
       * {"score":{"score":120}} gives score 120. Returns null when the outer key is absent or
       * null, or when parsing fails before the entity exists. A failure after that returns the
       * entity with the fields set so far.
       */
      public static ScoreEntity parseScore(String jsonString)   {  
    	    ScoreEntity scoreEntity = null;
			try {
				JSONObject obj = new JSONObject (jsonString);
					 
				if (obj.isNull("score")) {
					return null;
				} 
				
				JSONObject jsonObject = obj.getJSONObject("score");
				
				if (jsonObject != null) {
					scoreEntity = new ScoreEntity();
					 
					 if (!jsonObject.isNull("score")) {
						 scoreEntity.setScore(jsonObject.getInt("score"));
					 }
					 
					 if (!jsonObject.isNull("score_name")) {
						 scoreEntity.setScoreName(
						   jsonObject.getString("score_name"));
					 }
					 
					 if (!jsonObject.isNull("user_name")) {
						 scoreEntity.setUserName(
						   jsonObject.getString("user_name"));
					 }
					 
					 if (!jsonObject.isNull("last_update")) {
						 scoreEntity.setLastUpdate(
						   jsonObject.getLong("last_update"));
					 }
				  }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return scoreEntity;
      }
      
      /**
       * Puts the "offer", "pop" and "banner" arrays into ArrayList<AdEntity> values under the same
       * keys, and "app" into an OfferConfigEntity. Keys absent from the reply are absent from the
       * map, so callers must check before casting.
       */
      public static HashMap<String, Object> parseOfferMap(String jsonString)  {  
    	  HashMap<String, Object> mapObject = new HashMap<String, Object>();
    	  JSONArray jsonArray;
    	  int size;  
    	  
			 try {
				 JSONObject obj = new JSONObject(jsonString); 
                 
				 if (!obj.isNull("offer")) {
					 jsonArray = obj.getJSONArray("offer");
					 
					 ArrayList<AdEntity> listOffer = new ArrayList<AdEntity>();    
					 size = jsonArray.length();
					 for (int j = 0; j < size; j++) {
						 AdEntity adEntity = 
						   parseAdEntity(jsonArray.getJSONObject(j));
						 // Ads that fail to parse come back null and are skipped, so a list can be
						 // shorter than its array or empty.
						 if (adEntity != null) {
							 listOffer.add(adEntity);  
						 }
					 }
					 
					 mapObject.put("offer", listOffer);
				 }
				 
				 if (!obj.isNull("pop")) {
					 jsonArray = obj.getJSONArray("pop");
					 
					 ArrayList<AdEntity> listPop = new ArrayList<AdEntity>();    
					 size = jsonArray.length();
					 for (int j = 0; j < size; j++) {
						 AdEntity adEntity = 
						   parseAdEntity(jsonArray.getJSONObject(j));
						 if (adEntity != null) {
							 listPop.add(adEntity);  
						 }
					 }
					 
					 mapObject.put("pop", listPop);
				 }
				 
				 if (!obj.isNull("banner")) {
					 jsonArray = obj.getJSONArray("banner");
					 
					 ArrayList<AdEntity> listBanner = new ArrayList<AdEntity>();    
					 size = jsonArray.length();
					 for (int j = 0; j < size; j++) {
						 AdEntity adEntity = 
						   parseAdEntity(jsonArray.getJSONObject(j));
						 if (adEntity != null) {
							 listBanner.add(adEntity);  
						 }
					 }
					 
					 mapObject.put("banner", listBanner);
				 }
				 
				 if (!obj.isNull("app")) {
					 JSONObject jsonObject = obj.getJSONObject("app");
					 OfferConfigEntity offerConfig = new OfferConfigEntity();
					 
					 // Keys are read under the spellings shown, and "score_rate" must be readable
					 // as a long.
					 if (!jsonObject.isNull("display_sore")) {
						 offerConfig.setDisplay_sore(
						   jsonObject.getString("display_sore"));
					 }
				     if (!jsonObject.isNull("display_balance")) {
				    	 offerConfig.setDisplay_balance(
						   jsonObject.getString("display_balance"));
					 }		
				     if (!jsonObject.isNull("score_name")) {
				    	 offerConfig.setScore_name(
				    	   jsonObject.getString("score_name"));
					 }	
				     if (!jsonObject.isNull("score_rate")) {
				    	 offerConfig.setScore_rate(
				    	   jsonObject.getLong("score_rate"));
					 }	
				     
				     mapObject.put("app", offerConfig);
				 }
			 } catch (Exception e) {  
				  // A failure stops parsing at that point, and the map keeps the entries put
				  // before it. A bad "banner" array leaves "offer" and "pop" in place, and input
				  // that is not JSON gives an empty map.
				  e.printStackTrace();
			 } 
			 
	          return mapObject;		 
	 }
     
    /**
     * Returns "push" as a list of AdEntity, "config" as a ConfigEntity and "expire_time" as a
     * Long, each only when present. A config that fails in parseConfig is left out while the other
     * keys stay.
     */
    public static HashMap<String, Object> parsePushMap(String jsonString)   {  
		  HashMap<String, Object> mapObject = new HashMap<String, Object>();  
		 
		  try {
			 JSONObject obj = new JSONObject(jsonString); 
			  
			 if (!obj.isNull("push")) {
					 JSONArray jsonArray = obj.getJSONArray("push");
					 
					 ArrayList<AdEntity> listPush = new ArrayList<AdEntity>();    
					 int size = jsonArray.length();
					 for (int j = 0; j < size; j++) {
						 AdEntity adEntity = 
						   parseAdEntity(jsonArray.getJSONObject(j));
						 if (adEntity != null) {
							 listPush.add(adEntity);  
						 }
					 }
					 
					 mapObject.put("push", listPush);
			 }
			 
			 if (!obj.isNull("config")) {
				 JSONObject jsonObject = obj.getJSONObject("config");
				 
				 ConfigEntity configEntity = parseConfig(jsonObject);
				 if (configEntity != null) {
					 mapObject.put("config", configEntity);
				 }
			 }
			 
			 if (!obj.isNull("expire_time")) {
				 // The long is autoboxed, so readers must cast this value to Long, not Integer.
				 mapObject.put("expire_time", obj.getLong("expire_time"));
			 }
			 
		 } catch (JSONException e) {  
			 // Only JSONException is caught here, and on that error the map holds whatever was
			 // added before it.
			 e.printStackTrace();
		 } 
		 
          return mapObject;		 
	 }
    
    /**
     * Returns null when "ad" is absent or null, when the string is not JSON, or when the ad itself
     * fails to parse.
     */
    public static AdEntity parseSingleAd(String jsonString)  {  
	  
		 try {
			 JSONObject obj = new JSONObject(jsonString); 
			 if (!obj.isNull("ad")) {
 			    return parseAdEntity(obj.getJSONObject("ad"));
		     }
          } catch (Exception e) {  
			  e.printStackTrace();
		  } 
		  
          return null;		 
	}
}
