/*
 * Collects one time-slip line's figures: non-visit and visit hours, production points, two mileage
 * values, trip fees, a non-visit quantity, a visit count, a warning level, a date and a
 * description. Most totals have both a set method that overwrites them and an add method that
 * grows them, so a caller can seed a value and then accumulate onto it. Total hours are not
 * stored; getTotalHours computes them from the two hour fields on each call.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.interfaces.HDateTime;

public class TimeSlipItemSummary
{
    private double _nvthrs = 0;
    private double _visithrs = 0;
    private double _prodpts = 0;
    private double _mileage = 0;
    private double _tripfees = 0;
    private double _nvtqty = 0;
    private int _visitcounts = 0;
    /**
     * Starts at -1 while every numeric total starts at 0, so a level that was never set reads
     * differently from one explicitly set to 0.
     */
    private int _warningLevel = -1;
    /**
     * Kept separate from _mileage; addmileage grows only _mileage and never changes this value,
     * which changes only through setcalculatedmileage.
     */
    private double _calculatedMileage = 0;

    public void setnvthrs(double val){_nvthrs = val;}
    public double getnvthrs(){return _nvthrs;}

    public void setvisithrs(double val){_visithrs = val;}
    public double getvisithrs(){return _visithrs;}

    public void setprodpts(double val){_prodpts = val;}
    public double getprodpts(){return _prodpts;}
    /**
     * Adds to the running total rather than replacing it, e.g. setprodpts(3) then addprodpts(1.5)
     * leaves 4.5.
     */
    public void addprodpts(double val){_prodpts += val;}

    public void setmileage(double val){_mileage = val;}
    public void setcalculatedmileage(double val){_calculatedMileage = val;}
    public double getmileage(){return _mileage;}
    public void addmileage(double val){_mileage += val;}
    public double getcalculatedmileage(){ return _calculatedMileage; }

    public void settripfees(double val){_tripfees = val;}
    public double gettripfees(){return _tripfees;}
    public void addtripfees(double val){_tripfees += val;}

    public void setnvtqty(double val){_nvtqty = val;}
    public double getnvtqty(){return _nvtqty;}
    public void addnvtqty(double val){_nvtqty += val;}

    public void setvisitcounts(int val){_visitcounts = val;}
    public int getvisitcounts(){return _visitcounts;}
    public void addvisitcounts(int val){_visitcounts += val;}

    public void setwarningLevel(int val){_warningLevel = val;}
    public int getwarningLevel(){return _warningLevel;}

    private HDateTime _date;
    public void setdate(HDateTime val){_date = val;}
    public HDateTime getdate(){return _date;}

    private String _desc;
    public void setdesc(String val){_desc = val;}
    public String getdesc(){return _desc;}

    /**
     * Summed fresh on each call, e.g. 2.5 visit hours and 1.25 non-visit hours give 3.75, so a
     * later setvisithrs or setnvthrs shows up at once.
     */
    public double getTotalHours(){return _visithrs + _nvthrs;}
}
