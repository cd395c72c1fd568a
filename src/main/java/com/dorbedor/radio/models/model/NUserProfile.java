/*
 * Profile record with brand, gender and identity codes and public fields for a user, venue or
 * brand, plus helpers that turn stored codes into display text. brand_type holds several codes in
 * one comma-separated string. getAllBrandName looks up the known codes through getAllBrand and
 * adds the free text that getOtherBrandType leaves over, while getBrandID maps a display name back
 * to a code. getStyleName joins style ids the same way, using a caller-supplied table of ids to
 * names.
 */
package com.dorbedor.radio.models.model;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class NUserProfile extends NObject {
	public static final String BRAND_TYPE_RECORD = "changpian";
	public static final String BRAND_TYPE_BROKER = "jingji";
	public static final String BRAND_TYPE_STUDIO = "luyin";
	public static final String BRAND_TYPE_RADIO = "diantai";
	public static final String BRAND_TYPE_OTHER = "qita";

	public static final String GENDER_MALE = "m";
	public static final String GENDER_FEMALE = "f";
	public static final int GENDER_GROUP = 1;
	
	public static final String IDENTIFY_BRAND = "changpai";
	public static final String IDENTIFY_VENUE = "changdi";
	public static final String IDENTIFY_USER = "user";
	public static final String IDENTIFY_DJ = "dj";
	public static final String IDENTIFY_MUSICIAN = "musician";

	public static final int HAVE = 1;
	public static final int NOT_HAVE = 2;

	public boolean can_edit = true;
	public String desc = null;
	public int year = 0;
	public int month = 1;
	public int day = 1;
	public String gender = null;
	public String identity = null;
	public Integer[] style = null;
	public String signed_status = null;
	public Integer is_group = null;
	public String capacity = null;
	public String device_list = null;
	public Integer wifi = null;
	public String min_consume = null;
	public String close_time = null;
	public String open_time = null;
	public Integer tuner = null;
	public String brand_type = null;
	public String address = null;
	/**
	 * Resets every field, with year, month and day all going to 0 and can_edit back to true.
	 */
	public void setNull() {
		can_edit = true;
		desc = null;
		year = 0;
		month = 0;
		day = 0;
		gender = null;
		identity = null;
		style = null;
		signed_status = null;
		is_group = null;
		capacity = null;
		device_list = null;
		wifi = null;
		min_consume = null;
		close_time = null;
		open_time = null;
		tuner = null;
		brand_type = null;
		address = null;
	}

	/**
	 * Builds a fresh map on each call, so callers may change it. Iteration follows HashMap order
	 * rather than the order of the puts, and BRAND_TYPE_OTHER has no entry.
	 */
	public static Map<String, String> getAllBrand() {
		return new HashMap<String, String>() {
			{
				put(BRAND_TYPE_RECORD, "唱片公司");
				put(BRAND_TYPE_BROKER, "经纪公司");
				put(BRAND_TYPE_STUDIO, "录音棚");
				put(BRAND_TYPE_RADIO, "电台");
			}
		};
	}

	/**
	 * Codes are matched by substring, so "changpian,luyin" yields two display names joined by " /
	 * " in map order. If getOtherBrandType returns text, it is appended after the last separator;
	 * otherwise the trailing three-character " / " is trimmed.
	 */
	public String getAllBrandName() {
		if (brand_type == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : getAllBrand().entrySet()) {
			if (brand_type.contains(entry.getKey())) {
				sb.append(entry.getValue()).append(" / ");
			}
		}
		String otherName;
		if (!TextUtils.isEmpty((otherName = getOtherBrandType())))
			sb.append(otherName);
		else if (!TextUtils.isEmpty(sb))
			sb.delete(sb.length() - 3, sb.length());
		return sb.toString();
	}

	/**
	 * Returns "" unless BRAND_TYPE_OTHER is present. It removes the first occurrence of each known
	 * code, then the first BRAND_TYPE_OTHER, then every comma, so "diantai,qita,My Label" becomes
	 * "My Label"; spaces are kept.
	 */
	public String getOtherBrandType() {
		if (TextUtils.isEmpty(brand_type) || !brand_type.contains(NUserProfile.BRAND_TYPE_OTHER)) {
			return "";
		}
		StringBuilder signedSb = new StringBuilder(brand_type);
		for (Map.Entry<String, String> entry : getAllBrand().entrySet()) {
			int index = signedSb.indexOf(entry.getKey());
			if (index != -1) {
				signedSb.delete(index, index + entry.getKey().length());
			}
		}
		int index;
		if ((index = signedSb.indexOf(BRAND_TYPE_OTHER)) != -1)
			signedSb.delete(index, index + BRAND_TYPE_OTHER.length());
		while ((index = signedSb.indexOf(",")) != -1)
			signedSb.delete(index, index + 1);
		return signedSb.toString();
	}

	/**
	 * Reverse lookup by exact display name; any name not in getAllBrand, null included, maps to
	 * BRAND_TYPE_OTHER.
	 */
	public static String getBrandID(String brandStr) {
		for (Map.Entry<String, String> entry : getAllBrand().entrySet()) {
			if (entry.getValue().equals(brandStr))
				return entry.getKey();
		}
		return BRAND_TYPE_OTHER;
	}

	/**
	 * Each id is looked up in styleIdNameMap, and an id missing from it appends the text "null".
	 * Ids [3, 7] named A and B give "A / B".
	 */
	public static String getStyleName(Integer[] positions,SparseArray<String> styleIdNameMap) {
		if (positions == null || positions.length == 0) {
			return "";
		}
		StringBuilder styleSb = new StringBuilder();
		for (int i = 0; i < positions.length; i++) {
			styleSb.append(styleIdNameMap.get(positions[i]))
					.append(" / ");
		}
		if (!TextUtils.isEmpty(styleSb))
			styleSb.delete(styleSb.length() - 3, styleSb.length());
		return styleSb.toString();
	}
}
