/*
 * Lists the nine combined clinical and functional levels plus NA. Each constant's text is split at
 * index 2, so C2F3 stores clinical "C2" and functional "F3".
 */
package com.zenlano.pc.clientcalendar.pdgm;

public enum GrouperScore
{
  C1F1 ("C1F1"),
  C1F2 ("C1F2"),
  C1F3 ("C1F3"),
  C2F1 ("C2F1"),
  C2F2 ("C2F2"),
  C2F3 ("C2F3"),
  C3F1 ("C3F1"),
  C3F2 ("C3F2"),
  C3F3 ("C3F3"),
  NA   ("Not Applicable");

  public final String score;
  public final String clinicalScore;
  public final String functionalScore;

  private GrouperScore(final String score)
  {
    this.score = score;
    this.clinicalScore = score.substring(0, 2);
    this.functionalScore = score.substring(2);
  }
}
