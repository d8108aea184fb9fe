package com.zalsafen.filebin.module.recycle.files.workers

class Worker74 : FileProtectWorkerBase()
