package com.pelritec.sdk.utils;

import com.pelritec.game.utils.SGResourceUtil;

/**
 * Resource ids looked up by name (getId, getLayout, getString, ...), as in SGResourceUtil.
 */
public class PelriTecResourceUtil extends SGResourceUtil {
}
