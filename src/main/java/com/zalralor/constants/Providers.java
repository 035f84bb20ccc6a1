/*
 * Shared constants: service endpoints, provider keys for ads, video and social services, app
 * package names and URL prefixes. Implementing classes or callers compare and build against these
 * strings.
 */
package com.zalralor.constants;

public interface Providers {
	
	/**
	 * The CMS login and logout pages use https, while the privacy pages for the vendor and the
	 * white-label build use plain http.
	 */
	String MORO_CMS_LOGIN			= "https://vendor.example/login";
	String MORO_CMS_LOGOUT			= "https://vendor.example/logout";
	
	String MORO_CMS_DEFAULT			= "https://vendor.example/";
	String MORO_PRIVACY_URL			= "http://vendor.example/home/privacy";
	String MORO_PRIVACY_WHITELABEL_URL = "http://whitelabel.example/home/privacy";
	
	String ADMARVEL					= "admarvel";
	String ADMOB					= "admob";
	String ADTECH					= "adtech";
	String MOCEAN					= "mocean";
	String SMARTADS					= "smartadserver";
	
	/**
	 * These are String.format templates with two %s slots, filled in order with the video id and
	 * then the token.
	 */
	String BC_SERVICE				= "http://api.brightcove.com/services/library?command=find_video_by_id&video_id=%s&video_fields=renditions,length,name,flvurl&media_delivery=http&token=%s";
	String BC_SERVICE_JAPAN			= "http://api.brightcove.co.jp/services/library?command=find_video_by_id&video_id=%s&video_fields=renditions,length,name,flvurl&media_delivery=http&token=%s";
	
	
	String FB_LOGIN_MOBILE_URL		= "https://m.facebook.com";
	String FB_LOGIN_URL				= "https://www.facebook.com/login.php";
	/**
	 * These session paths are relative and must be appended to a base URL.
	 */
	String FB_SESSION_URL			= "/services/fbandroid/facebookSession";	
	
	String FOURSQUARE_SESSION_URL	= "/services/foursquareconnect";
	String FOURSQUARE_URL			= "https://foursquare.com";
	
	String TWITTER_URL				= "http://www.twitter.com";
	String TWITTER_TOS_URL			= "https://twitter.com/tos";
	String TWITTER_POLICY_URL		= "https://twitter.com/privacy";
	
	String MOZES_TOS_URL			= "http://www.mozes.com/go/tos";
	
	String ITUNES_URL				= "itms://itunes.apple.com";
	/**
	 * The package name is appended directly after "id=".
	 */
	String MARKET_APP_URL			= "market://details?id=";
	
	String GOOGLE_CALENDAR_EVENTS	= "content://com.android.calendar/events";
	
	String ITUNES					= "itunes";
	String YOU_TUBE					= "youtube";
	String DAILY_MOTION				= "dailymotion";
	String OOYALA					= "ooyala";
	String VIMEO					= "vimeo";
	String TWITTER					= "twitter";
	String FACEBOOK					= "facebook";
	String FOURSQUARE				= "foursquare";
	String CAMZONE					= "http://vendor.apps.cdn.example";
	String WEIBO					= "weibo";
	String RENREN					= "renren";
	
	/**
	 * These lists reuse the key constants above, so a key read from them matches the single-name
	 * constants with equals.
	 */
	String[] SHARE_SERVICES			= {FACEBOOK, TWITTER, WEIBO, RENREN};
	String[] CHECKIN_SERVICES		= {FACEBOOK, FOURSQUARE, RENREN};
	String[] ONBOARDING_SERVICES	= {FACEBOOK, TWITTER, FOURSQUARE, WEIBO, RENREN};
	
	
	
	String YOUTUBE_PACKAGE			= "com.google.android.youtube";
	String AMAZON					= "amazon";
	String AMAZON_MP3_CLIENT		= "com.amazon.mp3";
	String AMAZON_AWS				= "https://s3.amazonaws.com";
	
	String USTREAM_PLAYER			= "tv.ustream.ustream";
	String USTREAM_PROTOCOL			= "http://www.ustream.tv/mobile/view";
	
	String AUTO_MIME				= "automime";
	String SPOTIFY					= "spotify";
	String SPOTIFY_STORE_URL		= "https://play.google.com/store/apps/details?id=com.spotify.mobile.android.ui";
	String SPOTIFY_THIRD_PARTY_URL	= "https://d2us6zencw9qvn.cloudfront.net/wp/u/mobile-third-party-licenses.xhtml";
	
	String NEULION					= "neulion.com";
	
	
}
