package com.pelranor.o2o.utils;

import android.text.TextUtils;

public class ImageUrlUtils {

    // Replaces the "_size" placeholder in the url with the suffix of the requested size
    public static String getSizedUrl(String url, int imageSize){

    	// Code 8 always takes the code table, where it reaches the default branch and yields
    	// "_origin". Codes 0 to 7 with a new_2016 URL go to the pixel table, which has no such
    	// cases, so they also become "_origin".
    	if(!TextUtils.isEmpty(url) && url.contains("new_2016") && imageSize != 8){
    		return getSizedUrlByPixels(url, imageSize);
    	}
    	
    	StringBuffer sb = new StringBuffer();
    	sb.append("_");

    	switch (imageSize) {
    	case 0:
    		sb.append("150X100");
    		break;
    	case 1:
    		sb.append("240X220");
    		break;
    	case 2:
    		sb.append("598X200");
    		break;
    	case 3:
    		sb.append("600X300");
    		break;
    	case 4:
    		sb.append("1200X400");
    		break;
    	case 5:
    		sb.append("210X400");
    		break;
    	case 6:
    		sb.append("360X330");
    		break;
    	case 7:
    		sb.append("720X720");
    		break;
    	default:
    		sb.append("origin");
    		break;
    	}
		// On this path GIF URLs get the fallback URI instead of a sized one. For example,
		// "a_size.jpg" with code 3 becomes "a_600X300.jpg", and a URL without "_size" comes back
		// unchanged.
		return (TextUtils.isEmpty(url) || url.contains(".gif")) ?
				"res://com.pelranor.o2o/2130837663" : url.replace("_size", sb.toString());
    }
    
    public static String getSizedUrlByPixels(String url, int imageSize){

    	StringBuffer sb = new StringBuffer();
    	sb.append("_");
    	switch (imageSize) {
    	case 150:
    		sb.append("150X150");
    		break;
    	case 300:
    		sb.append("300X300");
    		break;
    	case 400:
    		sb.append("400X400");
    		break;
    	case 800:
    		sb.append("800X800");
    		break;
    	default:
    		sb.append("origin");
    		break;
    	}
		// There is no GIF check here, so a new_2016 GIF URL is still sized; a size of 300 turns
		// "a_size.png" into "a_300X300.png".
		return TextUtils.isEmpty(url) ? "res://com.pelranor.o2o/2130837663" : url.replace("_size", sb.toString());
    }

    public static String getSizedUrlWithDefault(String url, int imageSize, int defaultIconRes){
    	StringBuffer sb = new StringBuffer();
    	sb.append("_");

		switch (imageSize) {
		case 0:
			sb.append("150X100");
			break;
		case 1:
			sb.append("240X220");
			break;
		case 2:
			sb.append("598X200");
			break;
		case 3:
			sb.append("600X300");
			break;
		case 4:
			sb.append("1200X400");
			break;
		case 5:
			sb.append("210X400");
			break;
		case 6:
			sb.append("360X330");
			break;
		case 7:
			sb.append("720X720");
			break;
		default:
			sb.append("origin");
			break;
		}
		// Uses the same code table as getSizedUrl but skips the pixel table and the GIF check, and
		// builds the fallback URI from the caller's resource ID.
		return TextUtils.isEmpty(url) ? "res://com.pelranor.o2o/"+defaultIconRes : url.replace("_size", sb.toString());
    }

}
