package oms.mmc.liba_service

/**
 * 基类Service
 */
interface BaseService
