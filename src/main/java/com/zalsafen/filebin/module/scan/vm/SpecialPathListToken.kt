/*
 * Gson type token for List<SpecialPathBean>, used when parsing the bundled path configuration.
 */
package com.zalsafen.filebin.module.scan.vm

import com.zalsafen.filebin.module.scan.bean.SpecialPathBean

import com.google.gson.reflect.TypeToken

class SpecialPathListToken : TypeToken<List<SpecialPathBean>>()
