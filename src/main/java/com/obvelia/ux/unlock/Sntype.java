package com.obvelia.ux.unlock;

/**
 * Element category codes; EXT_1 and EXT_2 reuse the values of EXT_STD and EXT_PARAM.
 */
public enum Sntype 
{
	UI_SNTYPE_NONE(0x00),
	UI_SNTYPE_IMAGE(0x01), UI_SNTYPE_IMAGES(0x02),
	UI_SNTYPE_STRING(0x10), UI_SNTYPE_STRINGS(0x20),
	UI_SNTYPE_SOUND(0x40),
	UI_SNTYPE_MOVIE(0x80),
	UI_SNTYPE_3D(0x800),
	UI_SNTYPE_EXT_ANY(0x1000),
	UI_SNTYPE_EXT_STD(0x1100),
	UI_SNTYPE_EXT_PARAM(0x1200),
	
	//(分解的属性对象)
	UI_SNTYPE_EXT_1(0x1100),//标题 txt,提示 txt 
	UI_SNTYPE_EXT_2(0x1200),//标题 v 2;提示 v 3;res array;btn param; id sn
	UI_SNTYPE_EXT_3(0x1300),
	UI_SNTYPE_EXT_4(0x1400),
	UI_SNTYPE_EXT_5(0x1500);
	
	private final int value;
	
	private Sntype(final int value) 
	{
		this.value = value;
	}
	
	public int Value() 
	{
		return value;
	}
}
