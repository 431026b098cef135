/*
 * Fetches driving routes from a routing server and place names for their end points, then hands
 * them to a listener. The single-route and alternate-route requests first run a GeoReversTask that
 * geocodes both ends into address1 and address2 on a background thread. Its onPostExecute then
 * starts the route Downloader, whose callback passes those fields on with the parsed route. The
 * multi-stop findRoute starts one reverse-geocoding download per stop plus a main and a shortcut
 * route download at once. It counts them down in responses and posts the listener call when the
 * count reaches zero.
 */
package com.ralvivik.samaMap;

import android.content.Context;
import android.graphics.PointF;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.renvinor.core.MapPos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SamaMapQuestApi {



    Context context;
    /**
     * Field initializers have already run before this body, so url and reverseGeoCodingUrl already
     * hold their query parts and the server address from resources is put in front of them.
     */
    public SamaMapQuestApi(Context context){
        this.context = context;
        // the servers are settings (strings.xml)
        url = context.getString(R.string.route_server_url) + url;
        reverseGeoCodingUrl = context.getString(R.string.reverse_geocoding_url) + reverseGeoCodingUrl;
    }
    /**
     * Place names of the start and end point, written by GeoReversTask and read by the route
     * callbacks. They are shared by every request made through this object.
     */
    String address1="",address2="";

    /**
     * Finds alternate driving routes between two points.
     * @param orderID
     *the orderId
     * @param f1InLat
     *From Point latitude
     * @param f1InLng
     *From Point longitude
     * @param f2InLat
     *To Point latitude
     * @param f2InLng
     *To Point longitude
     * @param alternateRouteListener
     */
    public void findAlternateRoute(final int orderID,double f1InLat,double f1InLng,
                                   double f2InLat,double f2InLng
                                   ,final AlternateRouteListener alternateRouteListener){


        // Asks the alternateroutes endpoint for up to two routes, building its own query from the
        // route server address instead of using the url field.
        String url = context.getString(R.string.route_server_url) + "alternateroutes?key="+appKey+"&maxRoutes=2&locale=en_US&unit=k&timeOverage=1000";
        // Locale.US keeps the decimal point a dot whatever the device language, so 35.7 is written
        // as 35.700000 and never with a comma.
        String str = String.format(Locale.US, "&from=%f,%f&to=%f,%f",f1InLat,f1InLng,f2InLat,f2InLng);
        url += str;


        Downloader downloader = new Downloader(url,new Downloader.DownloadListener() {

            @Override
            public void onDownloadFinished(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject mainRouteJsonObject = jsonObject.getJSONObject("route");


                    ArrayList<ArrayList<MapPos>> routes;
                    routes = new ArrayList<>();
                    // This assigns the shared distances field, not a local, so it is replaced on
                    // every response.
                    distances=new ArrayList<>();

                    ArrayList<MapPos> mainMapPosList = getMapPossFromRouteObject(mainRouteJsonObject);
                    // The main route is first in both lists; its distance is multiplied by 1000
                    // and truncated to an int, so 12.3456 becomes 12345.
                    double distance = mainRouteJsonObject.getDouble("distance");
                    distances.add((int) (distance * 1000));
                    routes.add(mainMapPosList);

                    // Alternate routes follow in the server's order, each wrapped in its own route
                    // object; without this key only the main route is reported.
                    if(mainRouteJsonObject.has("alternateRoutes")){
                        JSONArray alternateRoutesJsonArray = mainRouteJsonObject.getJSONArray("alternateRoutes");
                        for(int i=0;i<alternateRoutesJsonArray.length();i++){
                            JSONObject routeObject = alternateRoutesJsonArray.getJSONObject(i).getJSONObject("route");
                            ArrayList<MapPos> mapPosList = getMapPossFromRouteObject(routeObject);
                            routes.add(mapPosList);
                            distance = routeObject.getDouble("distance");
                            distances.add((int) (distance * 1000));
                        }
                    }


                    // address1 and address2 are already set here because this download starts only
                    // after GeoReversTask has finished.
                    alternateRouteListener.onRouteFound(orderID,routes,distances,address1,address2);



                } catch (JSONException e) {
                    // A missing key or malformed body ends in onError, and no partial routes are
                    // reported.
                    alternateRouteListener.onError();
                    e.printStackTrace();
                }
            }
        });

        // Nothing is downloaded here directly: the reverse-geocoding task runs first and executes
        // downloader when it is done.
        callReverseGeoCoding(f1InLat,f1InLng,f2InLat,f2InLng,
                downloader);

    }


    private void callReverseGeoCoding(double f1InLat, double f1InLng, double f2InLat, double f2InLng, Downloader downloader) {
        // Latitude goes into x and longitude into y, narrowed to float, which is the order
        // GeoReversTask passes to the Geocoder.
        PointF pointF1 = new PointF();
        pointF1.x=(float) f1InLat;
        pointF1.y=(float) f1InLng;
        PointF pointF2 = new PointF();
        pointF2.x=(float) f2InLat;
        pointF2.y=(float) f2InLng;

        GeoReversTask geoReversTask = new GeoReversTask(downloader);
        geoReversTask.execute(pointF1,pointF2);
    }

    /**
     * Joins state, city, suburb and road, adding ", " only after a non-empty part; state A, no
     * city, suburb B and no road give "A, B, ". Absent keys count as empty, and unparseable input
     * or a missing address object gives the empty string.
     */
    private String parseAddress(String result){
        String resultStr="";
        try {
            JSONObject jsonObject=new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("address");

            String subResult=jsonObject.optString("state");
            if(subResult.length()>0)
                subResult+=", ";
            resultStr+=subResult;

            subResult=jsonObject.optString("city");
            if(subResult.length()>0)
                subResult+=", ";
            resultStr+=subResult;

            subResult=jsonObject.optString("suburb");
            if(subResult.length()>0)
                subResult+=", ";
            resultStr+=subResult;

            subResult=jsonObject.optString("road");
            resultStr+=subResult;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultStr;
    }
    /**
     * Builds the same string in the same steps as parseAddress.
     */
    private String parseGoogleAddress(String result) {
        String resultStr="";
        try {
            JSONObject jsonObject=new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("address");

            String subResult=jsonObject.optString("state");
            if(subResult.length()>0)
                subResult+=", ";
            resultStr+=subResult;

            subResult=jsonObject.optString("city");
            if(subResult.length()>0)
                subResult+=", ";
            resultStr+=subResult;

            subResult=jsonObject.optString("suburb");
            if(subResult.length()>0)
                subResult+=", ";
            resultStr+=subResult;

            subResult=jsonObject.optString("road");
            resultStr+=subResult;


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * These fields hold the state of the multi-stop findRoute and are reset on each call, so two
     * such requests in flight on one object share them.
     */
    ArrayList<Integer> distances;
    ArrayList<ArrayList<MapPos>> routes;
    ArrayList<String> addresses;
    // number of outstanding downloads; the listener is called once it reaches zero
    int responses;
    /**
     * Set only by the main route callback, so the listener can be posted only after that route has
     * parsed.
     */
    Runnable afterReverseResponseRunner;
    public void findRoute(final ArrayList<MapPos> routePosLis,
                          final RouteListener routeListener){
        routes = new ArrayList<ArrayList<MapPos>>(2);
        distances=new ArrayList<>();
        // routePosLis needs at least one point, since its first entry is read without a check;
        // query then gains one &to per later stop, so the route passes every stop in order.
        String str = String.format(Locale.US, "&from=%f,%f", routePosLis.get(0).getX(),
                routePosLis.get(0).getY());
        String query = this.url + str;

        final int size = routePosLis.size();
        // The shortcut request goes straight from the first to the last stop, skipping the ones
        // between.
        String shortcutUrl = this.url + str +
                String.format(Locale.US, "&to=%f,%f", routePosLis.get(size-1).getX(), routePosLis.get(size-1).getY());

        addresses=new ArrayList<>(size);
        // One response per stop for its address, plus the main route and the shortcut; three stops
        // give 5.
        responses=size+2;
        for(int i=0;i<size;i++){
            String reverseGeoCodingUrlWithAddress=reverseGeoCodingUrl;
            if(i>0)
            {
                query += String.format(Locale.US, "&to=%f,%f", routePosLis.get(i).getX(),
                        routePosLis.get(i).getY());
            }

            reverseGeoCodingUrlWithAddress += String.format(Locale.US, "&lat=%f&lon=%f", routePosLis.get(i).getX(),
                    routePosLis.get(i).getY());
            // The empty placeholder gives set a slot to write to at this stop's index.
            addresses.add("");
            // finalI pins each address to its stop's slot, so addresses keeps input order whatever
            // order the replies arrive in.
            final int finalI = i;
            Downloader reverseGeoDownloader = new Downloader(reverseGeoCodingUrlWithAddress, new Downloader.DownloadListener() {
                @Override
                public void onDownloadFinished(String result) {
                    addresses.set(finalI,parseAddress(result));
                    responses--;
                    checkResponsesIsDone();
                }
            });
            reverseGeoDownloader.execute();
        }

        // get the main route
        Downloader downloader = new Downloader(query,
                new Downloader.DownloadListener() {
                    @Override
                    public void onDownloadFinished(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject mainRouteJsonObject = jsonObject.getJSONObject("route");
                            ArrayList<MapPos> mainMapPosList = getMapPossFromRouteObject(mainRouteJsonObject);
                            double distance = mainRouteJsonObject.getDouble("distance");
                            // Inserted at index 0 so the main route comes first even when the
                            // shortcut reply arrived earlier and was appended already.
                            routes.add(0,mainMapPosList);
                            distances.add(0,(int) (distance * 1000));
                            afterReverseResponseRunner=new Runnable() {
                                @Override
                                public void run() {
                                    if (routeListener != null) {
                                        routeListener.onRouteFound(routes, distances,addresses);
                                    }
                                }
                            };
                            responses--;
                            checkResponsesIsDone();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A failed main route calls onError and never decrements responses, so
                            // the success listener is then not called.
                            routeListener.onError();
                        }

                    }
                });
        downloader.execute();

        downloader = new Downloader(shortcutUrl,
                new Downloader.DownloadListener() {
                    @Override
                    public void onDownloadFinished(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject mainRouteJsonObject = jsonObject.getJSONObject("route");
                            ArrayList<MapPos> mainMapPosList = getMapPossFromRouteObject(mainRouteJsonObject);
                            double distance = mainRouteJsonObject.getDouble("distance");
                            // Appended after the main route, so the shortcut ends up last in
                            // routes and distances.
                            routes.add(mainMapPosList);
                            distances.add((int) (distance * 1000));
                            responses--;
                            checkResponsesIsDone();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            routeListener.onError();
                        }

                    }
                });
        downloader.execute();

    }


    /**
     * Single route between two points; reverse geocoding of both ends runs first, and its task
     * then starts the route download built by getDownloader.
     */
    public void findRoute(final int orderID,
                          double f1InLat,double f1InLng, double f2InLat,double f2InLng
                        , final RouteListener listener){



        String str = String.format(Locale.US, "&from=%f,%f&to=%f,%f",
                f1InLat,f1InLng,f2InLat,f2InLng);


        // The url field already carries the route server address and all fixed options.
        String url = this.url + str;
        Downloader downloader = getDownloader(orderID, listener, url);

        callReverseGeoCoding(f1InLat,f1InLng,f2InLat,f2InLng,
                downloader);



    }

    /**
     * The callback parses one route and reports it with orderID and the addresses found by
     * GeoReversTask; a null listener just skips the success call.
     */
    private Downloader getDownloader(final int orderID, final RouteListener listener, String url) {
        return new Downloader(url,
                new Downloader.DownloadListener() {
                    @Override
                    public void onDownloadFinished(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject mainRouteJsonObject = jsonObject.getJSONObject("route");
                            ArrayList<MapPos> mainMapPosList = getMapPossFromRouteObject(mainRouteJsonObject);
                            double distance = mainRouteJsonObject.getDouble("distance");

                            if (listener != null) {
                                listener.onRouteFound(orderID, mainMapPosList, (int) (distance * 1000),address1,address2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onError();
                        }

                    }
                }
        );
    }

    /**
     * Called after each decrement; the runner is posted through a new Handler only when the count
     * reaches exactly zero.
     */
    private void checkResponsesIsDone() {
        if(responses==0){
            Handler handler = new Handler();
            handler.post(afterReverseResponseRunner);
        }
    }


    // shapePoints is a flat array of alternating latitude and longitude values
    ArrayList<MapPos> getMapPossFromRouteObject(JSONObject routeObject) throws JSONException {


        // For example [35.7, 51.4, 35.8, 51.5] gives MapPos(35.7, 51.4) and MapPos(35.8, 51.5); an
        // odd length makes getDouble at i+1 throw JSONException, which the callers turn into
        // onError.
        JSONObject shapeObject = routeObject.getJSONObject("shape");
        JSONArray shapeJsonArray = shapeObject.getJSONArray("shapePoints");
        ArrayList<MapPos> mapPosList = new ArrayList<>();
        for (int i = 0; i < shapeJsonArray.length(); i += 2) {
            mapPosList.add(new MapPos(shapeJsonArray.getDouble(i)
                    , shapeJsonArray.getDouble(i + 1)));
        }
        return mapPosList;
    }

    /**
     * The first onRouteFound serves the two-point findRoute and the second the multi-stop one,
     * where routes and distances line up by index and addresses follows the stops.
     */
    public interface RouteListener{
        void onRouteFound(int orderID,ArrayList<MapPos> route, int distance, String address1, String address2);
        void onRouteFound(ArrayList<ArrayList<MapPos>> route, ArrayList<Integer> distance, ArrayList<String> addresses);
        void onError();
    }

    /**
     * Receives the main route first and any alternates after it, with distances in the same order.
     */
    public interface AlternateRouteListener{
        void onRouteFound(int orderID,ArrayList<ArrayList<MapPos>> route, ArrayList<Integer> distance, String address1, String address2);

        void onError();


    }
    /**
     * Declared before url, so it already holds its value when url's initializer runs.
     */
    private String appKey = "YOUR_MAPQUEST_APP_KEY";
    /**
     * Holds only the query part until the constructor puts the server address in front.
     */
    private String url = "route?key=" + appKey +
            "&outFormat=json&routeType=fastest&timeType=1&enhancedNarrative=false&shapeFormat=raw&generalize=0&locale=en_US&unit=k" +
            "&drivingStyle=2&highwayEfficiency=21.0";


    /**
     * Runs the Geocoder off the main thread, then starts the route download in onPostExecute,
     * which Android runs on the main thread after doInBackground returns.
     */
    class GeoReversTask extends AsyncTask<PointF,Void,String>{


        List<Address> addresses;
        Geocoder geocoder;
        Downloader downloader;

        public GeoReversTask(Downloader downloader) {
            // Addresses are asked for in the "fa" locale, the same language the reverse-geocoding
            // URL requests.
            Locale locale = new Locale("fa");
            geocoder = new Geocoder(context, locale);
            this.downloader=downloader;
        }

        @Override
        protected String doInBackground(PointF... p) {

            PointF point1 = p[0];
            PointF point2 = p[1];
            // a failed lookup leaves no address of an earlier call
            address1 = "";
            address2 = "";

            try {
                // x holds latitude and y longitude, matching getFromLocation's argument order;
                // only the best match is asked for, and an empty result throws at get(0).
                addresses = geocoder.getFromLocation(point1.x, point1.y, 1);
                address1=addresses.get(0).getAddressLine(0);
                // getMaxAddressLineIndex is inclusive, hence <=, and the lines are joined by
                // commas.
                for (int i = 1; i <= addresses.get(0).getMaxAddressLineIndex(); ++i) {
                    address1 += ("," + addresses.get(0).getAddressLine(i));
                }

                // If the first lookup throws, this one is never tried and address2 stays empty.
                addresses = geocoder.getFromLocation(point2.x, point2.y, 1);
                address2=addresses.get(0).getAddressLine(0);
                for (int i = 1; i <= addresses.get(0).getMaxAddressLineIndex(); ++i) {
                    address2 += ("," + addresses.get(0).getAddressLine(i));
                }
            } catch (IOException | IndexOutOfBoundsException e) {
                // no address found: the route is still asked for
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return address1;
        }

        @Override
        protected void onPostExecute(String s) {

            // The returned string is not used; the route callback reads address1 and address2
            // directly.
            downloader.execute();
        }
    }

    /**
     * The constructor puts the server address in front, and the multi-stop findRoute appends &lat
     * and &lon for each stop.
     */
    private String reverseGeoCodingUrl = "reverse?format=json&zoom=18&addressdetails=1&accept-language=fa";
}
