package com.obtezo.security.locksoft;

import com.tallalix.sc.soft.lock.SL_SetPassWord;

/** The older app lock's name for the password screen (SL_SetPassWord). */
public class SetPassWord extends SL_SetPassWord {
}
