/*
 * Plain holder pairing one medication row's integer ID with its display name.
 */
package com.zenlano.pc.business.presenters.search;

class MedsSearchDrugItem
{
   int id;
   String name;
}
