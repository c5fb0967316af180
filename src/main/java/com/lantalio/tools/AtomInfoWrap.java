/*
 * Keeps a fixed registry of module entries, each with version, laucherClassName, packageName,
 * fileName and type strings, and maps a class or package name to the entry whose packageName is
 * its longest dotted prefix. gv supplies the registry as one JSON string; getAtomInfos parses it
 * once into a map keyed by packageName and caches it under the class lock. getAtomInfo scans that
 * map, and getPackageName and getPackageNameForAllType reduce its answer to a string.
 * getAtomInfo4JsonArray separately builds and caches a JSONArray by hand whose package names carry
 * a different leading prefix from gv's string, so the lookups never see its entries.
 */
package com.lantalio.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Set;

/**
 * All members are static and the class holds no instance state; both caches below are filled on
 * first use and no method here clears them.
 */
public class AtomInfoWrap {

    /**
     * Cache built by getAtomInfos, mapping each packageName to that entry's five fields; null
     * means not yet built. Once set, every later getAtomInfos call returns this same map object,
     * so a caller that mutates it changes what all later lookups see.
     */
    private static volatile HashMap<String,HashMap<String,String>> result = null;

    /**
     * Cache for getAtomInfo4JsonArray, null until its first call; it is read and written only
     * inside that synchronized method, and the local of the same name in getAtomInfos does not
     * touch it.
     */
    private static volatile JSONArray jsonArray = null;

    /**
     * Returns the registry as a JSON array literal that getAtomInfos parses, so each object here
     * must keep the five keys that method reads; a packageName repeated later in the array would
     * replace the earlier entry in the cache.
     */
    public static String gv(){
        // Every entry's type is "0" or "1"; getPackageName reports only the "0" ones, while
        // getPackageNameForAllType reports either.
        String atomInfoJson = "[{\"version\":\"34\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.patch\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"24\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.thirdparty\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"140\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.alexhome\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"40\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.framework\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"42\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.share\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"78\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.hy\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"18\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.imagecache\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"113\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.sight\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"86\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.im\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"7\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.mc\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"75\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.voice\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"12\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.asm.dispatcher\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"102\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.uc\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"8\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.longtrip\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"12\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.upgrader\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"6\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.insur\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"193\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.train\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"8\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.travelgonglue\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"40\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.carpool\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"1243\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.car\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"190\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.flight\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"100\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.imsdk\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"9\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.qupush\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"113\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.pay\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"130\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.vacation\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"16\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.voip\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"68\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.react\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"44\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.qav\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"67\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.attemper\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"15\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.yis\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"17\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.ad\",\"fileName\":\"\",\"type\":\"1\"},{\"version\":\"19\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.sv\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"95\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.gb\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"104\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.bus\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"27\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.open\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"37\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.collab\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"46\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.intercar\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"64\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.browser\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"18\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.meglive\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"170\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.atom.hotel\",\"fileName\":\"\",\"type\":\"0\"},{\"version\":\"69\",\"laucherClassName\":\"\",\"packageName\":\"com.mqunar.rnqp\",\"fileName\":\"\",\"type\":\"1\"}]";
        return atomInfoJson;
    }

    /**
     * Returns a JSONArray of the same records, built field by field rather than parsed, matching
     * gv's string in order, versions and types but with package names under com.lantalio. The
     * first call builds and caches it and later calls return that same array object; being static
     * synchronized, it shares the class lock with getAtomInfos.
     */
    public static synchronized JSONArray getAtomInfo4JsonArray() {
        if (jsonArray != null) {
            return jsonArray;
        }
        // The field is assigned before it is filled, yet no caller can see it half built: it is
        // read only in this method, which holds the class lock until it returns.
        jsonArray = new JSONArray();
        // Each block below makes one record with the same five keys and appends it, so the array's
        // order is the order of these blocks.
        JSONObject patchInfo = new JSONObject();
        patchInfo.put("version", "34");
        patchInfo.put("laucherClassName", "");
        patchInfo.put("packageName", "com.lantalio.patch");
        patchInfo.put("fileName", "");
        patchInfo.put("type", "1");
        jsonArray.add(patchInfo);
        JSONObject thirdpartyInfo = new JSONObject();
        thirdpartyInfo.put("version", "24");
        thirdpartyInfo.put("laucherClassName", "");
        thirdpartyInfo.put("packageName", "com.lantalio.thirdparty");
        thirdpartyInfo.put("fileName", "");
        thirdpartyInfo.put("type", "1");
        jsonArray.add(thirdpartyInfo);
        JSONObject alexhomeInfo = new JSONObject();
        alexhomeInfo.put("version", "140");
        alexhomeInfo.put("laucherClassName", "");
        alexhomeInfo.put("packageName", "com.lantalio.atom.alexhome");
        alexhomeInfo.put("fileName", "");
        alexhomeInfo.put("type", "0");
        jsonArray.add(alexhomeInfo);
        JSONObject frameworkInfo = new JSONObject();
        frameworkInfo.put("version", "40");
        frameworkInfo.put("laucherClassName", "");
        frameworkInfo.put("packageName", "com.lantalio.framework");
        frameworkInfo.put("fileName", "");
        frameworkInfo.put("type", "1");
        jsonArray.add(frameworkInfo);
        JSONObject shareInfo = new JSONObject();
        shareInfo.put("version", "42");
        shareInfo.put("laucherClassName", "");
        shareInfo.put("packageName", "com.lantalio.atom.share");
        shareInfo.put("fileName", "");
        shareInfo.put("type", "0");
        jsonArray.add(shareInfo);
        JSONObject hyInfo = new JSONObject();
        hyInfo.put("version", "78");
        hyInfo.put("laucherClassName", "");
        hyInfo.put("packageName", "com.lantalio.hy");
        hyInfo.put("fileName", "");
        hyInfo.put("type", "1");
        jsonArray.add(hyInfo);
        JSONObject imagecacheInfo = new JSONObject();
        imagecacheInfo.put("version", "18");
        imagecacheInfo.put("laucherClassName", "");
        imagecacheInfo.put("packageName", "com.lantalio.imagecache");
        imagecacheInfo.put("fileName", "");
        imagecacheInfo.put("type", "1");
        jsonArray.add(imagecacheInfo);
        JSONObject sightInfo = new JSONObject();
        sightInfo.put("version", "113");
        sightInfo.put("laucherClassName", "");
        sightInfo.put("packageName", "com.lantalio.atom.sight");
        sightInfo.put("fileName", "");
        sightInfo.put("type", "0");
        jsonArray.add(sightInfo);
        JSONObject imInfo = new JSONObject();
        imInfo.put("version", "86");
        imInfo.put("laucherClassName", "");
        imInfo.put("packageName", "com.lantalio.atom.im");
        imInfo.put("fileName", "");
        imInfo.put("type", "0");
        jsonArray.add(imInfo);
        JSONObject mcInfo = new JSONObject();
        mcInfo.put("version", "7");
        mcInfo.put("laucherClassName", "");
        mcInfo.put("packageName", "com.lantalio.atom.mc");
        mcInfo.put("fileName", "");
        mcInfo.put("type", "0");
        jsonArray.add(mcInfo);
        JSONObject voiceInfo = new JSONObject();
        voiceInfo.put("version", "75");
        voiceInfo.put("laucherClassName", "");
        voiceInfo.put("packageName", "com.lantalio.atom.voice");
        voiceInfo.put("fileName", "");
        voiceInfo.put("type", "0");
        jsonArray.add(voiceInfo);
        JSONObject dispatcherInfo = new JSONObject();
        dispatcherInfo.put("version", "12");
        dispatcherInfo.put("laucherClassName", "");
        dispatcherInfo.put("packageName", "com.lantalio.asm.dispatcher");
        dispatcherInfo.put("fileName", "");
        dispatcherInfo.put("type", "1");
        jsonArray.add(dispatcherInfo);
        JSONObject ucInfo = new JSONObject();
        ucInfo.put("version", "102");
        ucInfo.put("laucherClassName", "");
        ucInfo.put("packageName", "com.lantalio.atom.uc");
        ucInfo.put("fileName", "");
        ucInfo.put("type", "0");
        jsonArray.add(ucInfo);
        JSONObject longtripInfo = new JSONObject();
        longtripInfo.put("version", "8");
        longtripInfo.put("laucherClassName", "");
        longtripInfo.put("packageName", "com.lantalio.atom.longtrip");
        longtripInfo.put("fileName", "");
        longtripInfo.put("type", "0");
        jsonArray.add(longtripInfo);
        JSONObject upgraderInfo = new JSONObject();
        upgraderInfo.put("version", "12");
        upgraderInfo.put("laucherClassName", "");
        upgraderInfo.put("packageName", "com.lantalio.upgrader");
        upgraderInfo.put("fileName", "");
        upgraderInfo.put("type", "1");
        jsonArray.add(upgraderInfo);
        JSONObject insurInfo = new JSONObject();
        insurInfo.put("version", "6");
        insurInfo.put("laucherClassName", "");
        insurInfo.put("packageName", "com.lantalio.atom.insur");
        insurInfo.put("fileName", "");
        insurInfo.put("type", "0");
        jsonArray.add(insurInfo);
        JSONObject trainInfo = new JSONObject();
        trainInfo.put("version", "193");
        trainInfo.put("laucherClassName", "");
        trainInfo.put("packageName", "com.lantalio.atom.train");
        trainInfo.put("fileName", "");
        trainInfo.put("type", "0");
        jsonArray.add(trainInfo);
        JSONObject travelgonglueInfo = new JSONObject();
        travelgonglueInfo.put("version", "8");
        travelgonglueInfo.put("laucherClassName", "");
        travelgonglueInfo.put("packageName", "com.lantalio.atom.travelgonglue");
        travelgonglueInfo.put("fileName", "");
        travelgonglueInfo.put("type", "0");
        jsonArray.add(travelgonglueInfo);
        JSONObject carpoolInfo = new JSONObject();
        carpoolInfo.put("version", "40");
        carpoolInfo.put("laucherClassName", "");
        carpoolInfo.put("packageName", "com.lantalio.atom.carpool");
        carpoolInfo.put("fileName", "");
        carpoolInfo.put("type", "0");
        jsonArray.add(carpoolInfo);
        JSONObject carInfo = new JSONObject();
        carInfo.put("version", "1243");
        carInfo.put("laucherClassName", "");
        carInfo.put("packageName", "com.lantalio.atom.car");
        carInfo.put("fileName", "");
        carInfo.put("type", "0");
        jsonArray.add(carInfo);
        JSONObject flightInfo = new JSONObject();
        flightInfo.put("version", "190");
        flightInfo.put("laucherClassName", "");
        flightInfo.put("packageName", "com.lantalio.atom.flight");
        flightInfo.put("fileName", "");
        flightInfo.put("type", "0");
        jsonArray.add(flightInfo);
        JSONObject imsdkInfo = new JSONObject();
        imsdkInfo.put("version", "100");
        imsdkInfo.put("laucherClassName", "");
        imsdkInfo.put("packageName", "com.lantalio.imsdk");
        imsdkInfo.put("fileName", "");
        imsdkInfo.put("type", "1");
        jsonArray.add(imsdkInfo);
        JSONObject qupushInfo = new JSONObject();
        qupushInfo.put("version", "9");
        qupushInfo.put("laucherClassName", "");
        qupushInfo.put("packageName", "com.lantalio.atom.qupush");
        qupushInfo.put("fileName", "");
        qupushInfo.put("type", "0");
        jsonArray.add(qupushInfo);
        JSONObject payInfo = new JSONObject();
        payInfo.put("version", "113");
        payInfo.put("laucherClassName", "");
        payInfo.put("packageName", "com.lantalio.pay");
        payInfo.put("fileName", "");
        payInfo.put("type", "0");
        jsonArray.add(payInfo);
        JSONObject vacationInfo = new JSONObject();
        vacationInfo.put("version", "130");
        vacationInfo.put("laucherClassName", "");
        vacationInfo.put("packageName", "com.lantalio.atom.vacation");
        vacationInfo.put("fileName", "");
        vacationInfo.put("type", "0");
        jsonArray.add(vacationInfo);
        JSONObject voipInfo = new JSONObject();
        voipInfo.put("version", "16");
        voipInfo.put("laucherClassName", "");
        voipInfo.put("packageName", "com.lantalio.atom.voip");
        voipInfo.put("fileName", "");
        voipInfo.put("type", "0");
        jsonArray.add(voipInfo);
        JSONObject reactInfo = new JSONObject();
        reactInfo.put("version", "68");
        reactInfo.put("laucherClassName", "");
        reactInfo.put("packageName", "com.lantalio.react");
        reactInfo.put("fileName", "");
        reactInfo.put("type", "1");
        jsonArray.add(reactInfo);
        JSONObject qavInfo = new JSONObject();
        qavInfo.put("version", "44");
        qavInfo.put("laucherClassName", "");
        qavInfo.put("packageName", "com.lantalio.qav");
        qavInfo.put("fileName", "");
        qavInfo.put("type", "1");
        jsonArray.add(qavInfo);
        JSONObject attemperInfo = new JSONObject();
        attemperInfo.put("version", "67");
        attemperInfo.put("laucherClassName", "");
        attemperInfo.put("packageName", "com.lantalio.atom.attemper");
        attemperInfo.put("fileName", "");
        attemperInfo.put("type", "0");
        jsonArray.add(attemperInfo);
        JSONObject yisInfo = new JSONObject();
        yisInfo.put("version", "15");
        yisInfo.put("laucherClassName", "");
        yisInfo.put("packageName", "com.lantalio.atom.yis");
        yisInfo.put("fileName", "");
        yisInfo.put("type", "0");
        jsonArray.add(yisInfo);
        JSONObject adInfo = new JSONObject();
        adInfo.put("version", "17");
        adInfo.put("laucherClassName", "");
        adInfo.put("packageName", "com.lantalio.ad");
        adInfo.put("fileName", "");
        adInfo.put("type", "1");
        jsonArray.add(adInfo);
        JSONObject svInfo = new JSONObject();
        svInfo.put("version", "19");
        svInfo.put("laucherClassName", "");
        svInfo.put("packageName", "com.lantalio.atom.sv");
        svInfo.put("fileName", "");
        svInfo.put("type", "0");
        jsonArray.add(svInfo);
        JSONObject gbInfo = new JSONObject();
        gbInfo.put("version", "95");
        gbInfo.put("laucherClassName", "");
        gbInfo.put("packageName", "com.lantalio.atom.gb");
        gbInfo.put("fileName", "");
        gbInfo.put("type", "0");
        jsonArray.add(gbInfo);
        JSONObject busInfo = new JSONObject();
        busInfo.put("version", "104");
        busInfo.put("laucherClassName", "");
        busInfo.put("packageName", "com.lantalio.atom.bus");
        busInfo.put("fileName", "");
        busInfo.put("type", "0");
        jsonArray.add(busInfo);
        JSONObject openInfo = new JSONObject();
        openInfo.put("version", "27");
        openInfo.put("laucherClassName", "");
        openInfo.put("packageName", "com.lantalio.atom.open");
        openInfo.put("fileName", "");
        openInfo.put("type", "0");
        jsonArray.add(openInfo);
        JSONObject collabInfo = new JSONObject();
        collabInfo.put("version", "37");
        collabInfo.put("laucherClassName", "");
        collabInfo.put("packageName", "com.lantalio.atom.collab");
        collabInfo.put("fileName", "");
        collabInfo.put("type", "0");
        jsonArray.add(collabInfo);
        JSONObject intercarInfo = new JSONObject();
        intercarInfo.put("version", "46");
        intercarInfo.put("laucherClassName", "");
        intercarInfo.put("packageName", "com.lantalio.atom.intercar");
        intercarInfo.put("fileName", "");
        intercarInfo.put("type", "0");
        jsonArray.add(intercarInfo);
        JSONObject browserInfo = new JSONObject();
        browserInfo.put("version", "64");
        browserInfo.put("laucherClassName", "");
        browserInfo.put("packageName", "com.lantalio.atom.browser");
        browserInfo.put("fileName", "");
        browserInfo.put("type", "0");
        jsonArray.add(browserInfo);
        JSONObject megliveInfo = new JSONObject();
        megliveInfo.put("version", "18");
        megliveInfo.put("laucherClassName", "");
        megliveInfo.put("packageName", "com.lantalio.atom.meglive");
        megliveInfo.put("fileName", "");
        megliveInfo.put("type", "0");
        jsonArray.add(megliveInfo);
        JSONObject hotelInfo = new JSONObject();
        hotelInfo.put("version", "170");
        hotelInfo.put("laucherClassName", "");
        hotelInfo.put("packageName", "com.lantalio.atom.hotel");
        hotelInfo.put("fileName", "");
        hotelInfo.put("type", "0");
        jsonArray.add(hotelInfo);
        JSONObject rnqpInfo = new JSONObject();
        rnqpInfo.put("version", "69");
        rnqpInfo.put("laucherClassName", "");
        rnqpInfo.put("packageName", "com.lantalio.rnqp");
        rnqpInfo.put("fileName", "");
        rnqpInfo.put("type", "1");
        jsonArray.add(rnqpInfo);
        // Returned as the cached object itself, so changes a caller makes appear in every later
        // result of this method.
        return jsonArray;
    }

    /**
     * Parses gv's string on the first call and caches a map from each entry's packageName to a
     * fresh HashMap holding that entry's five fields as strings; later calls return the cached map
     * at once. For example, the entry with version "140" and type "0" becomes a key equal to its
     * packageName whose value is {version=140, laucherClassName=, packageName=<same key>,
     * fileName=, type=0}.
     */
    public static synchronized HashMap<String,HashMap<String,String>> getAtomInfos(){
        if(result != null){
            return result;
        }
        // Assigned before the loop; since the method holds the class lock until it returns, no
        // other caller can reach the map while it is being filled.
        result = new HashMap<String,HashMap<String,String>>();
        // This local shadows the static jsonArray field, so the cache of getAtomInfo4JsonArray is
        // neither used nor changed here.
        JSONArray jsonArray = null;
        try {
            // JSON.parseArray turns the literal into JSONObjects in array order; that order only
            // governs which entry wins a repeated key, since the result is a HashMap.
            jsonArray = JSON.parseArray(gv());
            for(int i = 0;i < jsonArray.size();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                // getString gives null for a missing key, and such a null is stored as the value
                // rather than skipped.
                map.put("version",jsonObject.getString("version"));
                map.put("laucherClassName",jsonObject.getString("laucherClassName"));
                map.put("packageName",jsonObject.getString("packageName"));
                map.put("fileName",jsonObject.getString("fileName"));
                map.put("type",jsonObject.getString("type"));
                // Keyed by packageName, so a repeated package keeps only the entry that comes last
                // in the array.
                result.put(jsonObject.getString("packageName"),map);
            }
        } catch (JSONException e) {
            return new HashMap<String,HashMap<String,String>>();
        }
        return result;
    }

    /**
     * Returns the package of the module that owns source, but only when that module's type is "0".
     * A type "1" match, no match, a null source or any thrown error all give "". For example,
     * "com.lantalio.atom.hotel.HotelActivity" gives "com.lantalio.atom.hotel", while
     * "com.lantalio.hy.Foo" gives "" because that entry's type is "1".
     */
    public static String getPackageName(String source){
        String packName = "";
        try {
            HashMap<String,String> result = getAtomInfo(source);
            // getAtomInfo returns null both for no match and after swallowing its own errors, so
            // both cases end here with "".
            if(result == null) return packName;
            // The constant sits on the left so a null type, stored when an entry lacks that key,
            // is simply a non-match.
            if("0".equals(result.get("type"))){
                packName = result.get("packageName");
            }
        } catch (Throwable e) { }
        return packName;
    }

    /**
     * Same lookup as getPackageName but without the type filter, so "com.lantalio.hy.Foo" gives
     * "com.lantalio.hy". No match, a null source or any thrown error gives "".
     */
    public static String getPackageNameForAllType(String source){
        String packName = "";
        try {
            HashMap<String,String> result = getAtomInfo(source);
            if(result == null) return packName;
            packName = result.get("packageName");
        } catch (Throwable e) { }
        return packName;
    }

    /**
     * Returns the registry entry whose packageName is the longest one that source starts with and
     * that is followed in source by '.', or null when none matches, when source is null (its
     * startsWith throws and the catch swallows it) or when building the registry throws. The
     * returned map is the cached one itself, so changing it alters later lookups.
     */
    public static HashMap<String,String> getAtomInfo(String source){
        try {
            // The first lookup of any kind triggers parsing of gv's string here.
            HashMap<String,HashMap<String,String>> atomInfos = getAtomInfos();
            Set<String> atomPackages = atomInfos.keySet();
            HashMap<String,String> result = null;
            // Starts below any real length so the first accepted package is always taken, and a
            // later one replaces it only when strictly longer.
            int lastMatchPackageLength = -1;
            // pick the longest registered package that is a dotted prefix of source
            for(String atomPack : atomPackages){
                HashMap<String,String> atomInfoTmp = atomInfos.get(atomPack);
                if(atomInfoTmp == null) continue;
                // A plain startsWith is not enough. "com.lantalio.atom.carpool.X" starts with
                // "com.lantalio.atom.car", but the remainder "pool.X" does not begin with '.', so
                // only the carpool entry matches. A source exactly equal to a package leaves an
                // empty remainder and matches nothing.
                if(!source.startsWith(atomPack)) continue;
                // replace removes every occurrence of the package text, not only the leading one,
                // and the remainder is then tested for a leading '.'; with key "a.b" and source
                // "a.b.Main" it leaves ".Main", which passes.
                String resultTmp = source.replace(atomPack, "");
                if(resultTmp != null && resultTmp.length() > 0 && resultTmp.charAt(0) == '.'){
                    int atomPackLength = atomPack.length();
                    // Two different packages of equal length cannot both be prefixes of one
                    // source, so HashMap's unspecified iteration order never changes the answer.
                    // If both "a.b" and "a.b.c" were registered, source "a.b.c.D" passes the check
                    // for both and ends with "a.b.c", since length 5 beats 3.
                    if(atomPackLength > lastMatchPackageLength){
                        result = atomInfoTmp;
                        lastMatchPackageLength = atomPackLength;
                    }
                }
            }
            if(result != null){
                return result;
            }
        } catch (Throwable e) { }
        // Reached on no match and on any Throwable from the lookup, so callers cannot tell the two
        // apart; both getPackageName variants turn this into "".
        return null;
    }
}
