/*
 * An empty subclass; all its behavior is inherited from FileProtectWorkerBase.
 */
package com.zalsafen.filebin.module.recycle.files.workers

class Worker01 : FileProtectWorkerBase()
