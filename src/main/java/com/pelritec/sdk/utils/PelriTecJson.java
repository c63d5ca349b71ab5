package com.pelritec.sdk.utils;

/**
 * The SDK's name for the JSON helpers of SGJson.
 */
public class PelriTecJson extends SGJson {
}
