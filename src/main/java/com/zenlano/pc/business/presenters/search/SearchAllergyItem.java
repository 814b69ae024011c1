/*
 * Plain holder pairing an integer ID with a name, with package-only access.
 */
package com.zenlano.pc.business.presenters.search;

class SearchAllergyItem
{
   int id;
   String name;
}
