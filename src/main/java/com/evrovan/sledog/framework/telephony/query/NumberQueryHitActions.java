/*
 * Defines bit values for query and hit actions, each a distinct power of two so several can be
 * ORed into one mask. Three tables group them: a plain array, and two lists that pair a bit with a
 * short string label, one list for outgoing calls and one for incoming calls.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.util.Pair;

import java.util.ArrayList;

public class NumberQueryHitActions {
	public static final int ACTION_QUERY_PERSIONALITY = 0x01;
	public static final int ACTION_HIT_PERSIONALITY = 0x02;
	public static final int ACTION_HIT_INCREAMENT = 0x04;
	public static final int ACTION_QUERY_UNIVERSALITY = 0x08;
	public static final int ACTION_HIT_UNIVERSALITY = 0x10;
	public static final int ACTION_HIT_CLOUD = 0x20;
	public static final int ACTION_HIT_CONTACT = 0x40;
	public static final int ACTION_HIT_OFFICIAL = 0x80;
	public static final int ACTION_HIT_SELF_MARKED = 0x100;
	public static final int ACTION_HIT_CHACHE = 0x400;
	public static final int ACTION_QUERY_CLOUD = 0x800;
	public static final int ACTION_HIT_JITUAN_DUANHAO = 0x1000;
	
	/**
	 * Groups nine of the bits; ACTION_HIT_CHACHE, ACTION_QUERY_PERSIONALITY and
	 * ACTION_QUERY_UNIVERSALITY are not in it.
	 */
	public static final int[] ABORT_QUERY_ACTIONS = new int[]{ACTION_HIT_INCREAMENT,ACTION_HIT_CLOUD,ACTION_HIT_PERSIONALITY,ACTION_HIT_CONTACT,ACTION_HIT_OFFICIAL,ACTION_HIT_SELF_MARKED,ACTION_HIT_UNIVERSALITY,ACTION_QUERY_CLOUD,ACTION_HIT_JITUAN_DUANHAO};
	
	/**
	 * The lists are public mutable ArrayLists filled once by the static blocks when the class
	 * loads; the outgoing list holds only the ACTION_HIT_JITUAN_DUANHAO pair.
	 */
	public static final ArrayList<Pair<Integer,String>> OUT_CALL_ACTION_ARRAY= new ArrayList<Pair<Integer,String>>();
	static{
		OUT_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_JITUAN_DUANHAO,"AHU"));
	}
	
	/**
	 * Holds ten pairs, every action bit except ACTION_HIT_CHACHE and ACTION_QUERY_CLOUD. A mask
	 * can be tested against each key in turn: for example, 0x42 matches the
	 * ACTION_HIT_PERSIONALITY and ACTION_HIT_CONTACT entries.
	 */
	public static final ArrayList<Pair<Integer,String>> IN_CALL_ACTION_ARRAY= new ArrayList<Pair<Integer,String>>();
	static{
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_QUERY_PERSIONALITY, "lNumQ_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_PERSIONALITY, "lNum_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_INCREAMENT, "lNumAdd_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_QUERY_UNIVERSALITY, "lNumQDef_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_UNIVERSALITY, "lNumDef_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_CLOUD, "cmkCall_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_CONTACT, "CB"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_OFFICIAL, "offiCall_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_SELF_MARKED, "smkCall_C"));
		IN_CALL_ACTION_ARRAY.add(new Pair<Integer, String>(ACTION_HIT_JITUAN_DUANHAO, "AHU"));
	}
}
