package com.quavenor.lockscreen.data;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines related parameters of URI.
 */
public class Api {
 
    public static final String PARAM_CAT_ID = "cid";
    
    public static final String PARAM_RES_ID = "rid";
    
    // 评论id
    public static final String PARAM_EVALUATE_ID = "evaluateId";
    
    // 评论内容
    public static final String PARAM_EVALUATE = "evaluate";
    
    public static final String PARAM_PHONE_IMEI = "phoneImei";
    
    // 提供点赞资源id
    public static final String PARAM_IMAGE_ID = "imageId";
    
    public static final String  PARAM_CLICK = "click";
    
    public static final String  PARAM_DOWNLOAD = "download";
    
    public static final String  PARAM_LIKE = "like";
    
    public static final String  PARAM_SHARE = "share";
    
    /**
     * Address of basic URI.
     */
    public static final Uri BASE_URI = Uri.parse(System.getProperty("lockscreen.searcher.uri",
            "http://203.0.113.43:8080/imagebase-searcher/"));
    
    public static final Uri USER_CENTER_BASE_URI = Uri.parse(System.getProperty("lockscreen.uc.uri",
            "http://203.0.113.42:8089/imagebase-uc/uc/"));
    
    /**
     * The URI part of the URI of comments.<br>
     * cat/detail
     */
    public static final Uri URI_COMMENTS = Uri.parse("cat/detail");
    
    /**
     * The URI part of the URI of the hot images.<br>
     * image/hotest
     */
    public static final Uri URI_HOTTEST = Uri.parse("image/hotest");
    
    /**
     * The URI part of the URI of the newest images.<br>
     * image/newest
     */
    public static final Uri URI_LATEST = Uri.parse("image/newest");
    
    /**
     * The URI part of the URI of getAllCategory.<br>
     * cat/getAllCatName
     */
    public static final String URI_CATEGORY_LIST = "cat/getAllCatName";
    
    /**
     * The URI part of the URI of the hot images of a category.<br>
     * image/cathotest
     */
    public static final String URI_CATEGORY_HOTTEST = "image/cathotest";
    
    /**
     * The URI part of the URI of the newest images of a category.<br>
     * image/catnewest
     */
    public static final String URI_CATEGORY_NEWEST = "image/catnewest";
    
    /**
     * The URI part of the URI of ADD_COMMENT.<br>
     * addEvaluate
     */
    private static final String ADD_COMMENT_URI = "addEvaluate";
    
    /**
     * The URI part of the URI of POST_USER_BEHAVIOR.<br>
     * usr/addUsrBehavior
     */
    private static final String POST_USER_BEHAVIOR_URI = "usr/addUsrBehavior" ;
    
    /**
     * The URI part of the URI of PRISE_COMMENT.<br>
     * addApprove
     */
    private static final String PRISE_COMMENT_URI = "addApprove";
    
    /**
     * The URI part of the URI of GET_USER_INFO.<br>
     * getUserInfo/
     */
    private static final String GET_USER_INFO_URI = "getUserInfo/";
    
    
    private static final String ADD_USER_URI = "addUserInfo";
    
    private static final String ALTER_CREDIT_URI = "alterCredit";
    
    private static final String ADD_EXP_URI = "addExp";
    
    /**
     * The URI part of the URI of the netgame channel index ads.<br>
     * dir/ngchannel/index-adv
     */
    public static final Uri URI_NG_CHANNEL_INDEX_AD = Uri.parse("dir/ngchannel/index-adv");
    
    /**
     * The part of receive request image id
     */
    public static final  String GET_XY = "getXY";
    
    public static final  String USER_ID = "userId";
    
    public static final String USER_NAME = "userName";
    
    public static final String USER_ICON = "icon";
    
    public static final String USER_GENDER = "gender";
    
    public static final String USER_EXPERIENCE = "exp";
    
    public static final String USER_CREDIT = "credit";

    private static final String END_URI = ".do";
    
    
    
    /**
     * The parameter key of page number.
     */
    private static final String PARAM_PAGE_NO = "pn";
    
    /**
     * The parameter key of page size.
     */
    private static final String PARAM_PAGE_SIZE = "ps";
    
    /**
     * The page part requesting all items: page 0 with size 999.
     */
    private static final String MAX_PAGE = "0/999";
    
    private static final String TAG  = "Api";
    
    /**
     * One parser instance is shared by every caller. parseUrl stores state in it, so all use must
     * hold its lock.
     */
    private static final UrlQuerySanitizer sUrlQueryParser = createUrlQueryParser();
    
   
    
    /** Use UNICODE for parsing. */
    private static class UnicodeUrlQuerySanitizer extends UrlQuerySanitizer {

        @Override
        public String unescape(String string) {
            return Uri.decode(string);
        }
    }
    
    
    /**
     * Accepts any parameter name. It rejects only values containing NUL and decodes them with
     * Uri.decode so non-ASCII text survives.
     */
    private static UrlQuerySanitizer createUrlQueryParser() {
        UrlQuerySanitizer sanitizer = new UnicodeUrlQuerySanitizer();
        
        sanitizer.setAllowUnregisteredParamaters(true);

        // Only disallow null
        UrlQuerySanitizer.ValueSanitizer valueSanitizer =
                UrlQuerySanitizer.getAllButNulLegal();
        sanitizer.setUnregisteredParameterValueSanitizer(valueSanitizer);

        return sanitizer;
    }

    /** 
     * Replaces a query parameter's value without encoding the result.
     *
     * If the parameter is not already present, it will be appended.
     * 
     * @param uri The base URI.
     * @param parameter The parameter to replace.
     * @param value The value of the replaced parameter.
     */
    public static Uri replaceQueryParameter(Uri uri, String parameter, String value) {
        // Parsing and reading the pair list must happen under one lock, or another thread could
        // reparse in between.
        synchronized (sUrlQueryParser) {
            String url = uri.toString();
            sUrlQueryParser.parseUrl(url);

            Uri.Builder builder = uri.buildUpon();  
            
            // The old query is cleared, then every pair is re-added in its original order, with
            // the target's value swapped in.
            builder.query(""); // Remove other portions of the URL.

            boolean exists = false;
            for (UrlQuerySanitizer.ParameterValuePair pair : sUrlQueryParser.getParameterList()) {
                // Every pair with a matching name gets the new value. The parameter is appended
                // only when no pair matched.
                if (!exists) exists = parameter.equals(pair.mParameter);
                builder.appendQueryParameter(pair.mParameter,
                        (parameter.equals(pair.mParameter) ? value : pair.mValue));
                                                           
            }
        
            if (!exists) builder.appendQueryParameter(parameter, value);
            return builder.build();
        }
    }
    
    /**
     * Returns the URI with target page number.
     * @param uri
     * @param pageNo
     * @return
     */
    public static Uri changeUriPageNo(Uri uri, int pageNo) {
        // Rewrites the path segment, not the pn query key, even though getPageNo reads the query.
        return replaceQueryPageNo(uri, pageNo);
    }

    public static Uri changeUriPageSize(Uri uri, int pageSize) {
        return replaceQueryPageSize(uri, String.valueOf(pageSize));
    }
    
    /**
     * Returns the URI which contains the page number information.<br>
     * <i>
     * Example:<br>
     * <br>
     * Uri newUri = Api.changeUriPageNo(oldUri, 1)<br>
     * System.out.println(newUri)<br>
     * >>> .../256/1/20.do<br>
     * </i>
     * @param uri The Uri object you want to change.
     * @param pageNo The new page number.
     * @return The new target URI
     */
    private static Uri replaceQueryPageNo(Uri uri, int pageNo) {
        String uriString = uri.toString();
       
        // Splits on the last two slashes. For ".../256/0/20.do" and pageNo 1, endString is
        // "/20.do" and startString is ".../256/", giving ".../256/1/20.do". The URI needs at least
        // two slashes.
        String endString = uriString.substring(uriString.lastIndexOf("/"));
        
        String beforString = uriString.substring(0, uriString.lastIndexOf("/"));
        
        String startString = beforString.substring(0, beforString.lastIndexOf("/") + 1);

        StringBuilder sb = new StringBuilder(startString);
        sb.append(pageNo).append(endString);
        
        return Uri.parse(sb.toString());
        
    }
    
    /**
     * Returns the URI which contains the page size information.<br>
     * <i>
     * Example:<br>
     * <br>
     * Uri newUri = Api.changeUriPageSize(oldUri, 15)<br>
     * System.out.println(newUri)<br>
     * >>> .../256/0/15.do<br>
     * </i>
     * @param uri The Uri object you want to change.
     * @param pageSize The new page size.
     * @return The new target URI
     */
    private static Uri replaceQueryPageSize(Uri uri, String pageSize) {
        String uriString = uri.toString();
        
        // Keeps everything up to and including the last slash. For ".../256/0/20.do" and size 15,
        // the result is ".../256/0/15.do".
        String beforString = uriString.substring(0, uriString.lastIndexOf("/") + 1);
        
        StringBuilder sb = new StringBuilder(beforString);
        // The ".do" suffix is added again because the whole last segment was dropped.
        sb.append(pageSize).append(END_URI);
        
        return Uri.parse(sb.toString());
    }
    
    public static int getPageNo(Uri uri) {
        int result;
        // Defaults to 1 when pn is absent or empty. A non-numeric value throws
        // NumberFormatException.
        result = 1;
        String pnStr = uri.getQueryParameter(PARAM_PAGE_NO);
        if (pnStr != null && pnStr.length() != 0) {
            result = Integer.parseInt(pnStr);
        }
        return result;
    }
    
    public static int getPageSize(Uri uri) {
        int result;
        // Defaults to 1 when ps is absent or empty. A non-numeric value throws
        // NumberFormatException.
        result = 1;
        String psStr = uri.getQueryParameter(PARAM_PAGE_SIZE);
        if (psStr != null && psStr.length() != 0) {
            result = Integer.parseInt(psStr);
        }  
        return result;
    }
    
    /**
     * Returns the uri of all comments of the target resource.
     * @param resId The target resource id.
     * @return
     */
    public static String getCommentsUri(long resId) {
        Uri.Builder build = Uri.withAppendedPath(Api.BASE_URI, Api.URI_COMMENTS.toString())
                .buildUpon();
        build.appendPath(String.valueOf(resId));
        // Always asks for page 0 with size 999, so all comments come back in one request.
        build.appendEncodedPath(MAX_PAGE + END_URI);
        
        return build.toString();
    }
    
    /**
     * Returns the hottest URI with target page number and page size.
     * @param pageNo The target page number.
     * @param pageSize The target page size.
     * @return
     */
    public static String getHottestUri(int pageNo, int pageSize) {
        Uri.Builder build = Uri.withAppendedPath(Api.BASE_URI, Api.URI_HOTTEST.toString())
                .buildUpon();
        // Callers count pages from 1 and the path counts from 0. For pageNo 1 and size 20 the path
        // ends in "image/hotest/0/20.do".
        build.appendPath(String.valueOf(pageNo - 1));
        build.appendPath(String.valueOf(pageSize) + END_URI);
        
        return build.toString();
    }
    
    /**
     * Returns the latest URI with target page number and page size.
     * @param pageNo The target page number.
     * @param pageSize The target page size.
     * @return
     */
    public static String getLatestUri(int pageNo, int pageSize) {
        Uri.Builder build = Uri.withAppendedPath(Api.BASE_URI, Api.URI_LATEST.toString())
                .buildUpon();
        // Same 1-based to 0-based shift as getHottestUri.
        build.appendPath(String.valueOf(pageNo - 1));
        build.appendPath(String.valueOf(pageSize) + END_URI);
        return build.toString();
    }
    
    public static String getCatHottestUri(long catId, int pageNo, int pageSize) {
        Uri.Builder build = Uri.withAppendedPath(Api.BASE_URI, Api.URI_CATEGORY_HOTTEST.toString())
                .buildUpon();
        build.appendPath(String.valueOf(catId));
        // The category id comes before the 0-based page. For catId 7, page 2 and size 10 the path
        // ends in "7/1/10.do".
        build.appendPath(String.valueOf(pageNo - 1));
        build.appendPath(String.valueOf(pageSize) + END_URI);
        
        return build.toString();
    }
    
    public static String getCatLatestUri(long catId, int pageNo, int pageSize) {
        Uri.Builder build = Uri.withAppendedPath(Api.BASE_URI, Api.URI_CATEGORY_NEWEST.toString())
                .buildUpon();
        build.appendPath(String.valueOf(catId));
        // Same layout as getCatHottestUri: category id, then 0-based page, then size with ".do".
        build.appendPath(String.valueOf(pageNo - 1));
        build.appendPath(String.valueOf(pageSize) + END_URI);
        
        return build.toString();
    }
    
    /**
     * Returns the uri of category list.
     * @return
     */
    public static String getCategoryListUri() {
        Uri.Builder build = Uri.withAppendedPath(Api.BASE_URI, Api.URI_CATEGORY_LIST + END_URI)
                .buildUpon();
        return build.toString();
    }
    
    public static String getThemeUri() {
        // Always returns null. Callers must not pass this result to Uri.parse.
        return null;
    }
    
    public static String getNgChannelADUri() {
        Uri.Builder build = Uri.withAppendedPath(Api.BASE_URI, Api.URI_NG_CHANNEL_INDEX_AD.toString())
                .buildUpon();
        return build.toString();
    }
    
    public static String getAddCommentUri() {
        Uri.Builder build = Uri.withAppendedPath( 
                Api.BASE_URI, ADD_COMMENT_URI + END_URI ).buildUpon();
        return build.toString();
    }
    
    public static String getPostUserBehaviorUri() {
        Uri.Builder build = Uri.withAppendedPath( 
                Api.BASE_URI, POST_USER_BEHAVIOR_URI + END_URI ).buildUpon();
        return build.toString();
    }
    
    public static String getPriseCommentUri() {
        Uri.Builder build = Uri.withAppendedPath( 
                Api.BASE_URI, PRISE_COMMENT_URI + END_URI ).buildUpon();
        return build.toString();
    }
    
    public static String getAddUserUri() {
        Uri.Builder build = Uri.withAppendedPath( 
                Api.USER_CENTER_BASE_URI, ADD_USER_URI + END_URI ).buildUpon();
        return build.toString();
    }
    
    public static Uri getGetUserInfoUri(String userId) {
        Uri build = Uri.withAppendedPath( 
                Api.USER_CENTER_BASE_URI, GET_USER_INFO_URI + userId + END_URI );
        return build;
    }
    
    public static Uri getAlterCreditUri() {
        Uri build = Uri.withAppendedPath( 
                Api.USER_CENTER_BASE_URI, ALTER_CREDIT_URI + END_URI );
        return build;
    }
    
    public static String getAddExperienceUri() {
        Uri.Builder build = Uri.withAppendedPath( 
                Api.USER_CENTER_BASE_URI, ADD_EXP_URI + END_URI ).buildUpon();
        return build.toString();
    }
    
    
    public static String getRequestXYImageUri(String userId, String imei, String gender) {
        List<String> stringList = new ArrayList<String>();
        stringList.add(userId);
        stringList.add(imei);
        stringList.add(gender);
        Uri.Builder build = Uri.withAppendedPath( 
                Api.USER_CENTER_BASE_URI, GET_XY + getAppendedPathWithList(stringList) + END_URI).buildUpon();
        return build.toString();
    }
    
    /**
     * Each element gets a leading slash. An empty list yields an empty string.
     */
    public static String getAppendedPathWithList(List<String> stringList) {
        StringBuilder sb = new StringBuilder();
        
        for (String string : stringList) {
            sb.append("/").append(string);
        }
        return sb.toString();
    }
}
