/*
 * Functional levels F1 to F3, whose text is joined with a clinical level to resolve a GrouperScore
 * by name.
 */
package com.zenlano.pc.clientcalendar.pdgm;

public enum GrouperFunctionalScore
{
  F1 ("F1"),
  F2 ("F2"),
  F3 ("F3");

  public final String functionalScore;

  private GrouperFunctionalScore(final String score)
  {
    this.functionalScore = score;
  }
}
