/*
 * Plain value holder for a visit in progress, with public fields and no LWBase state, so writes go
 * straight to the fields.
 */
package com.zenlano.pc.interfaces.lw;

public class InProgressVisitInfo { 
	/**
	 * The two ints, three doubles and Payable are primitives and can never be null; the four
	 * strings can be.
	 */
	public int EpiID;
	public int CsvID;
	public String Description;
	public double Mileage;
	public double TripFees;
	public double ProductivityPoints;
        public boolean Payable;
        public String Svccode;
        public String VisitType;
        public String SCdescription;

        /**
         * Arguments map to fields in the listed order, with svccode, visittype and scdescription
         * after payable.
         */
        public InProgressVisitInfo(final int epiid,final int csvid,
                        final String description,final double mileage,
                        final double tripfees,final double productivitypoints,
                        final boolean payable, final String svccode, final String visittype,
                        final String scdescription) { 
                EpiID=epiid; 
                CsvID=csvid; 
                Description=description;
                Mileage=mileage;
                TripFees=tripfees;
                ProductivityPoints=productivitypoints;
                Payable = payable;
                Svccode = svccode;
                VisitType=visittype;
                SCdescription = scdescription;
        } //end InProgressVisitInfo
} //end InProgressVisitInfo class module
