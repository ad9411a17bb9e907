/*
 * Holds four rebate summary figures exactly as supplied, either through the full constructor or
 * through the setters after the no-argument constructor. None of them is computed from the others.
 */
package com.os.bdauction.pojo;

public class RebateStatistics {

    private double avgRebate;
    private int rebateCount;
    private double sumRebate;
    private double totalRet;
    
    public RebateStatistics() {
    }

    /**
     * Stores the four values as given, so avgRebate need not equal sumRebate / rebateCount unless
     * the caller makes it so.
     */
    public RebateStatistics(double avgRebate, int rebateCount, double sumRebate, double totalRet) {
        this.avgRebate = avgRebate;
        this.rebateCount = rebateCount;
        this.sumRebate = sumRebate;
        this.totalRet = totalRet;
    }
    
    public void setAvgRebate(double avgRebate) {
        this.avgRebate = avgRebate;
    }
    public void setRebateCount(int rebateCount) {
        this.rebateCount = rebateCount;
    }
    public void setSumRebate(double sumRebate) {
        this.sumRebate = sumRebate;
    }
    public void setTotalRet(double totalRet) {
        this.totalRet = totalRet;
    }

    public double getAvgRebate() {
        return avgRebate;
    }

    public int getRebateCount() {
        return rebateCount;
    }

    public double getSumRebate() {
        return sumRebate;
    }

    public double getTotalRet() {
        return totalRet;
    }

    /**
     * Prints all four fields for logging.
     */
    @Override
    public String toString() {
        return "RebateStatistics{" +
                "avgRebate=" + avgRebate +
                ", rebateCount=" + rebateCount +
                ", sumRebate=" + sumRebate +
                ", totalRet=" + totalRet +
                '}';
    }
}
