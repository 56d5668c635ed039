/*
 * Assigns an integer request code to each network call and holds the endpoint strings.
 * NetworkController.getUrl switches on the code to choose a URL, and ResultListener.onResult hands
 * the same code back so the caller can tell which request finished. A code missing from that
 * switch resolves to an empty URL.
 */
package aot.com.vscdl.webservices;

/**
 * Interface which provide URL's which will be used during network call
 * It also identify a specific network call by assigning an integer constant
 */
public interface UrlConstants {

    // identifier for HTTP Get call
    int GET_URL_REQUEST_CODE = 1;
    /**
     * getUrl returns this unchanged, whereas POST_URL goes through Constants.server first.
     */
    String GET_URL = "http://days-service.example/api/getDays.php";

    // Identifier for HTTP Post calls
    int POST_URL_REQUEST_CODE = 2;
    int POST_URL_ROUTE_MASTER = 3;
    int POST_URL_BUS_MASTER = 4;
    int POST_URL_RUNNING_TRIPS = 5;
    int POST_URL_PROFILE_SYNC_REQUEST = 6;
    int POST_URL_PROFILE_PHOTO = 7;
    int POST_URL_REUEST_BUS_STOP_MASTER_FOR_ROUTE = 8;
    int POST_URL_PROFILE_UPDATE_REQUEST = 9;
    /**
     * Shares value 5 with POST_URL_RUNNING_TRIPS, so getUrl sends it to POST_URL through that
     * case, and a result listener cannot tell the two apart by code.
     */
    int POST_URL_REUEST_SERVICE_REQUEST = 5;
    int POST_URL_REUEST_SERVICE_REQUEST_HIGHT_DIMAND = 10;
    int POST_URL_REUEST_SERVICE_REQUEST_REPORT_DEMAND_AT_BUSTOP = 11;
    int POST_URL_REUEST_GET_EMP_MASTER = 15;
    int POST_URL_REUEST_GET_MY_RUNNING_TRIP = 16;
    int POST_URL_SET_PLANNED_TRIPS = 17;
    int POST_URL_MY_PLANNED_TRIPS = 18;
    int POST_URL_REMOVE_PLANNED_TRIPS = 19;
    int POST_URL_MAP_BUS_STOP = 20;
    int POST_URL_DELETE_ACCOUNT = 21;
    int POST_URL_STATION_SEARCH = 22;
    int POST_URL_ROUTE_PATH = 23;
    int POST_URL_ROUTE_MASTER_SEARCH = 24;
    int POST_URL_ROUTE_TIME_TABLE = 25;
    int POST_URL_TRIP_ROUTE_PATH = 30;

    int POST_URL_SEND_CHAT_MESSAGE = 26;
    int POST_URL_GET_CHAT_MESSAGE = 27;

    int POST_URL_LIKE_CHAT_MESSAGE = 28;
    int POST_URL_DELETE_CHAT_MESSAGE = 29;
    int POST_URL_MY_SET_PROFILE = 31;
    String POST_URL = "http://203.0.113.10:7071/api/PIS/CommonAPI_V3";
    String POST_URL_GET_AUTH = "https://203.0.113.20:4016/api/Authenticate/Authenticate_App_User_V3";
    String POST_URL_GET_STATIONS = "http://203.0.113.30:7002/api/PIS/CommonAPI_V3";


}
