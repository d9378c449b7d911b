/*
 * Declares an empty marker interface with no members to implement.
 */
package oms.mmc.liba_service.pick

interface IPickService
