/*
 * Times code fragments over 100 laps each and stores each fragment's total time and standard
 * deviation on the fragment itself. An empty baseline fragment runs first, and its total is
 * subtracted from every fragment's laps. runComparativeBenchmark must run before generateReport.
 * generateReport sorts the fragments by elapsed time and formats them, adding a warning when the
 * results look unstable.
 */
package com.zenlano.core;

import java.util.Arrays;
import java.util.Comparator;

public class BenchmarkingHelper {

	
	
	private static final int NUM_LAPS = 100;
	private static final String LOGTAG = "Benchmark";
	
	public static abstract class CodeFragment
	{
		public abstract String name();
		public abstract void run();
		
		/**
		 * The sum of lap times in milliseconds after overhead is removed, not a mean.
		 */
		private long _elapsedTime;
		private double _stdDev;

		public long getElapsedTime() {
			return _elapsedTime;
		}
				
		public double getStdDev() {
			return _stdDev;
		}
		
		/**
		 * Package-private, so only runSingleTest fills in the results.
		 */
		final void setResults(long elapsedTimeMS, double stdDev) 
		{
			_elapsedTime = elapsedTimeMS;
			_stdDev = stdDev;
		}
	}
	
	private static class BenchmarkElapsedTimeComparitor implements Comparator<CodeFragment>
	{
		@Override
		public int compare(CodeFragment lhs, CodeFragment rhs) {
			if (lhs.getElapsedTime() < rhs.getElapsedTime())
				return -1;
			else if (lhs.getElapsedTime() > rhs.getElapsedTime())
				return 1;
			else
				return 0;
		}
	}
	
	private static void runSingleTest(final int iterationsPerLap, final CodeFragment testCode, final long baselineOverhead) {
		// The baseline total covers all 100 laps, so it is spread per lap; for example, 50 ms
		// gives 0.5 ms.
		final double lapOverhead = (double)baselineOverhead / (double)NUM_LAPS;
		// Requests a collection before timing so a pending one is less likely to land inside a
		// lap.
		System.gc();
		long sum = 0;
		double sumofSquaredMeasurements = 0;
		long start;
		double measure;
		for(int lap = 0; lap < NUM_LAPS; lap++) {
			start = System.currentTimeMillis();
			for(int i = 0; i < iterationsPerLap; i++) {
				testCode.run();
			}
			measure = (System.currentTimeMillis() - start) - lapOverhead;
			// Laps at or below the overhead are left out of both sums but still count in the
			// NUM_LAPS divisors.
			if(measure > 0) {
				// Compound assignment into the long truncates the fraction, so a 3.5 ms lap adds
				// 3.
				sum += measure;
				sumofSquaredMeasurements += measure*measure;
			}
		}
		final double mean = (double)sum / (double)NUM_LAPS;		
		// Sample variance from the mean of squares minus the squared mean, scaled by n/(n-1); for
		// laps all at 2 ms this is 4 - 4 = 0.
		double variance = (sumofSquaredMeasurements / (double)NUM_LAPS - mean * mean) * NUM_LAPS / (NUM_LAPS-1.0);
		// Rounding can push the difference slightly below zero, so it is clamped before sqrt.
		variance = (variance < 0) ? 0 : variance;
		final double stdDev = Math.sqrt(variance);
		testCode.setResults(sum, stdDev);
	}

	public static void runComparativeBenchmark(int numIterations, CodeFragment... testCode) {
	
		final int sz = testCode.length;		 
		// For example, 1000 iterations give 10 runs per lap; the checks below still reject bad
		// counts before anything runs.
		final int iterationsPerLap = numIterations/NUM_LAPS;
		if(numIterations < 500) throw new RuntimeException("Must have at least 500 iterations for statistical reasons.");
		if(numIterations % NUM_LAPS != 0) throw new RuntimeException("Number of iterations must be disivible by " + NUM_LAPS);
		
		// capture the overhead of the baseline test w/o code being tested
		CodeFragment baseLine = new CodeFragment() {
			@Override
			public String name() { return "Baseline"; }
			@Override
			public void run() { } // empty helps to capture the JVM's overhead when profiling code
		};
		// The baseline itself is measured with zero overhead subtracted.
		runSingleTest(iterationsPerLap, baseLine, 0);
		
		long baselineOverhead = baseLine.getElapsedTime(); // Captures total time it takes to run baseline tests
		Logger.verbose(LOGTAG, "baselineOverhead=" + baselineOverhead + " ms");
		
		for(int i = 0; i < sz; i++) {
			runSingleTest(iterationsPerLap, testCode[i], baselineOverhead);
		}
	}
	
	public static String generateReport(int numIterations, CodeFragment... testCode) {
		StringBuilder resultsString = new StringBuilder();
		final int sz = testCode.length;				
		// Sorts the caller's array in place, fastest first, so the slowest fragment ends up last.
		Arrays.sort(testCode, new BenchmarkElapsedTimeComparitor());		
		
		double biggestRelativeStdDev = 0;
		for (CodeFragment codeFragment : testCode) {
			// Fragments with zero elapsed time are skipped to avoid dividing by zero.
			if(codeFragment.getElapsedTime() > 0) {
				double relativeStdDev = codeFragment.getStdDev()/codeFragment.getElapsedTime();
				biggestRelativeStdDev = relativeStdDev > biggestRelativeStdDev ? relativeStdDev : biggestRelativeStdDev;
			}
		}
		// For example, a deviation of 40 against an elapsed time of 100 gives 0.4, which exceeds
		// the 0.3 limit.
		boolean largeRelativeStdDev = biggestRelativeStdDev > 0.3;
		// After sorting, the last entry is the slowest; if even that is under 100 ms, the run is
		// flagged. An empty argument list fails here with index -1.
		boolean moreIterationsMayBeNeeded = testCode[sz - 1].getElapsedTime() < 100 || largeRelativeStdDev;
		
		resultsString.append("Number of iterations: ").append(String.format("%,d", numIterations));		
		if(moreIterationsMayBeNeeded) resultsString.append("\n\n*** More iterations may be needed ***");
		resultsString.append('\n');		
		
		for(int i = 0; i < sz; i++) {
			final CodeFragment cf = testCode[i];
			resultsString.append('\n');
			// Each line shows the total ms, the fragment name and its standard deviation, labelled
			// with a sigma.
			resultsString.append(cf.getElapsedTime()).append(" ms - \t").append(cf.name()).append(String.format(", %s=%.1f ms", "\u03C3", cf.getStdDev()));						
		}
		
		return resultsString.toString();
	}	
	
}
