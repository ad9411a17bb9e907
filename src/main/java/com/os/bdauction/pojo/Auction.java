/*
 * Holds one auction's display, bidding and guessing data as a mutable bean that can travel through
 * an Android Parcel and be copied with clone. The status and end time returned to callers are
 * derived rather than raw: getEndTime adds extension rounds to the stored end, and getStatus
 * compares the clock against start and end to promote or close the stored status. The rebate
 * helpers read the floored current price, the step and the percentage coefficient to work out the
 * pool, the next minimum bid, the deposit and the expected rebate. Identity rests only on pid plus
 * type, and the Parcel constructor must read fields in exactly the order writeToParcel writes
 * them.
 */
package com.os.bdauction.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.UseCouponConstraint;
import com.os.bdauction.utils.SysTime;
import com.simpleguava.base.Preconditions;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Equality and hashing use only pid and type, so two snapshots of the same auction with different
 * prices or counts are equal; clone is the shallow copy from Object.clone, so a copy shares the
 * imgs list and BigDecimal references with its source.
 */
public class Auction implements Parcelable, Cloneable {
    private AuctionType type = AuctionType.Rebate;
    private long pid = 0;
    /**
     * The default is an immutable one-element list, so code that wants to add images must first
     * replace it through setImgs.
     */
    private List<String> imgs = Collections.singletonList(""); // 图片地址
    private String title = "";
    private String subtitle = "";
    private long startTime = 0;
    /**
     * Raw end time; callers should read getEndTime, which adds the extension rounds.
     */
    private long endTime = 0;
    private int visitCnt = 0;
    private int bidCnt = 0;
    /**
     * Raw stored status; getStatus may report Auctioning or PassIn instead, depending on the
     * clock.
     */
    private AuctionStatus status = AuctionStatus.PreView;

    private int userCnt = 0;
    private UseCouponConstraint useCouponConstraint = UseCouponConstraint.NO_CONSTRAINT;
    private int gueCnt = 0;//竞猜用户
    private int guessCnt = 0;//竞猜次数
    private int retbidCnt = 0;

    private boolean isPurchase = false;
    private BigDecimal startGuessPriceRange;
    private BigDecimal endGuessPriceRange;
    private int priceRange;
    private BigDecimal guessDeposit;
    private BigDecimal guessPrice;
    private int okBuyTime;
    private String payUserNick;

    private boolean bidLimit = false; // 是否限制竞拍
    private double price = 0;
    private double startPrice = 0; // 起拍价
    private double step = 0; // 加价幅度
    private int timePerExtend = 0;
    private int extendCount = 0; // 延时竞拍轮次
    private long curUid;
    private double curPrice = 0; // 当前最高竞拍价格
    /**
     * Stored as a percentage; getP divides by 100, so a stored 20 is used as 0.2 in every rebate
     * formula.
     */
    private double p = 0; // 参与系数(用于计算返点)
    private double deposit = 0;

    /**
     * Only type and pid are set here; every other field keeps its declared default until the
     * setters run.
     */
    private Auction(AuctionType type, long pid) {
        this.type = type;
        this.pid = pid;
    }

    public Auction() {
    }

    public static Auction createAuction(AuctionType type, long pid) {
        return new Auction(type, pid);
    }

    /**
     * Goes through getStatus, so an auction whose end time has passed counts as finished even
     * while the stored status still says it is running.
     */
    public boolean isFinished() {
        return Arrays.asList(AuctionStatus.Deal, AuctionStatus.PassIn, AuctionStatus.Withdraw).contains(getStatus());
    }
    public boolean isPreView(){
        return getStatus() == AuctionStatus.PreView;
    }

    /**
     * Builds a key from the same two fields that equals compares: the pid, a dash, then the type's
     * string form.
     */
    public String identityString() {
        return getPid() + "-" + getType();
    }

    /**
     * 返点池
     */
    public double getRebatePool() {
        // Rejects any non-Rebate auction. Example: curPrice 120, startPrice 100, step 10 and a
        // stored p of 20 give (120 - 100 + 10) * 0.2 = 6; with no bids the pool is 0.
        Preconditions.checkArgument(getType() == AuctionType.Rebate);
        if (getBidCnt() < 1) {
            return 0;
        } else {
            return (getCurPrice() - getStartPrice() + getStep()) * getP();
        }
    }

    /**
     * 返点出价最小值 = 当前价格 + 加价幅度
     */
    public long getNextMinRebateBidPrice() {
        // Rejects any non-Rebate auction. With no bids the first bid may be the start price
        // rounded up, so 99.5 becomes 100; otherwise, with curPrice 120 and step 10, the minimum
        // is ceil(130) = 130.
        Preconditions.checkArgument(getType() == AuctionType.Rebate);
        if (getBidCnt() < 1) {
            return (long) Math.ceil(getStartPrice());
        } else {
            return (long) Math.ceil(getCurPrice() + getStep());
        }
    }

    /**
     * 返点的出价金额与保证金相同，返回计算返点需要的保证金
     */
    public double getRebateDeposit() {
        // Rejects any non-Rebate auction. With no bids the deposit is one step; otherwise it is
        // the price rise plus two steps, so curPrice 120, startPrice 100 and step 10 give 120 + 10
        // - 100 + 10 = 40.
        Preconditions.checkArgument(getType() == AuctionType.Rebate);
        if (getBidCnt() < 1) {
            return getStep();
        } else {
            return getCurPrice()+getStep() -getStartPrice() + getStep();
        }
    }

    /**
     * 计算下次出价时的可得返点
     */
    public double getNextRebate() {
        // Treats the coming bid as the last of n = bidCnt + 1 bids, so m equals n. Example:
        // deposit 40, stored p 20 and two earlier bids give n = 3 and 40 * 0.2 * 9 * 6 / (3 * 4 *
        // 7) = 432 / 84 ≈ 5.14. The local p shadows the field and holds the fraction, not the
        // stored percentage.
        Preconditions.checkArgument(getType() == AuctionType.Rebate);
        double a = getRebateDeposit();
        double p = getP();
        int m = getBidCnt() + 1;
        int n = getBidCnt() + 1;
        return computeRebate(a, p, m, n);
    }

    /**
     * 计算返点
     * @param a 保证金
     * @param p 参与系数
     * @param m 第m次竞拍
     * @param n 共n次竞拍
     * @return 返点金额
     */
    public static double computeRebate(double a, double p, int m, int n) {
        // The denominator n(n+1)(2n+1)/6 is the sum of squares 1² through n², so bid m gets the
        // share m² / Σk² of a * p. The shares of bids 1 to n therefore add up to a * p: for n = 3
        // the sum is 14 and the third bid takes 9/14. n must be at least 1, because n = 0 makes
        // the double division yield NaN.
        return a * p * m * m * 6.0 / ((double) n * (n + 1) * (n * 2 + 1));
    }

    @Override
    public Auction clone() {
        try {
            // Object.clone copies each field reference, so the list and BigDecimal fields are
            // shared with the original. The catch cannot be reached because the class implements
            // Cloneable.
            Auction clone = (Auction) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals an Auction.
        if (o == null || getClass() != o.getClass()) return false;
        Auction auction = (Auction) o;
        if (pid != auction.pid) return false;
        return type == auction.type;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        // Folds the high 32 bits of the long pid into the low 32 bits, so ids that differ only in
        // their upper half still hash differently.
        result = 31 * result + (int) (pid ^ (pid >>> 32));
        return result;
    }

    /**
     * Reads in exactly the order writeToParcel writes; any added, removed or reordered field must
     * change both methods together. Enums travel as ordinals indexed into values(), with -1
     * standing for null.
     */
    protected Auction(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : AuctionType.values()[tmpType];
        this.pid = in.readLong();
        this.imgs = in.createStringArrayList();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.visitCnt = in.readInt();
        this.bidCnt = in.readInt();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : AuctionStatus.values()[tmpStatus];
        this.userCnt = in.readInt();
        int tmpUseCouponConstraint = in.readInt();
        this.useCouponConstraint = tmpUseCouponConstraint == -1 ? null : UseCouponConstraint.values()[tmpUseCouponConstraint];
        this.gueCnt = in.readInt();
        this.guessCnt = in.readInt();
        this.retbidCnt = in.readInt();
        // Booleans travel as one byte, where any nonzero value means true.
        this.isPurchase = in.readByte() != 0;
        // The BigDecimal fields travel through Java serialization, so a null value is written and
        // read back as null.
        this.startGuessPriceRange = (BigDecimal) in.readSerializable();
        this.endGuessPriceRange = (BigDecimal) in.readSerializable();
        this.priceRange = in.readInt();
        this.guessDeposit = (BigDecimal) in.readSerializable();
        this.guessPrice = (BigDecimal) in.readSerializable();
        this.okBuyTime = in.readInt();
        this.payUserNick = in.readString();
        this.bidLimit = in.readByte() != 0;
        this.price = in.readDouble();
        this.startPrice = in.readDouble();
        this.step = in.readDouble();
        this.timePerExtend = in.readInt();
        this.extendCount = in.readInt();
        this.curUid = in.readLong();
        this.curPrice = in.readDouble();
        this.p = in.readDouble();
        this.deposit = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null enum is written as -1 so that the reader can restore null instead of indexing
        // values().
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.pid);
        dest.writeStringList(this.imgs);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.visitCnt);
        dest.writeInt(this.bidCnt);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.userCnt);
        dest.writeInt(this.useCouponConstraint == null ? -1 : this.useCouponConstraint.ordinal());
        dest.writeInt(this.gueCnt);
        dest.writeInt(this.guessCnt);
        dest.writeInt(this.retbidCnt);
        dest.writeByte(this.isPurchase ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.startGuessPriceRange);
        dest.writeSerializable(this.endGuessPriceRange);
        dest.writeInt(this.priceRange);
        dest.writeSerializable(this.guessDeposit);
        dest.writeSerializable(this.guessPrice);
        dest.writeInt(this.okBuyTime);
        dest.writeString(this.payUserNick);
        dest.writeByte(this.bidLimit ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.price);
        dest.writeDouble(this.startPrice);
        dest.writeDouble(this.step);
        dest.writeInt(this.timePerExtend);
        dest.writeInt(this.extendCount);
        dest.writeLong(this.curUid);
        dest.writeDouble(this.curPrice);
        dest.writeDouble(this.p);
        dest.writeDouble(this.deposit);
    }

    /**
     * Android rebuilds parcelled Auctions through this creator, and its createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<Auction> CREATOR = new Parcelable.Creator<Auction>() {
        @Override
        public Auction createFromParcel(Parcel source) {
            return new Auction(source);
        }

        @Override
        public Auction[] newArray(int size) {
            return new Auction[size];
        }
    };

    public void setType(int type) {
        // Takes a numeric code and stores whatever AuctionType.of maps it to.
        this.type = AuctionType.of(type);
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setVisitCnt(int visitCnt) {
        this.visitCnt = visitCnt;
    }

    public void setBidCnt(int bidCnt) {
        this.bidCnt = bidCnt;
    }

    public void setStatus(int status) {
        this.status = AuctionStatus.of(status);
    }

    public void setUserCnt(int userCnt) {
        this.userCnt = userCnt;
    }

    public void setUseCouponConstraint(int useCouponConstraint) {
        this.useCouponConstraint = UseCouponConstraint.of(useCouponConstraint);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public void setTimePerExtend(int timePerExtend) {
        this.timePerExtend = timePerExtend;
    }

    public void setExtendCount(int extendCount) {
        this.extendCount = extendCount;
    }

    public void setCurUid(long curUid) {
        this.curUid = curUid;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public void setP(double p) {
        this.p = p;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public boolean isBidLimit() {
        return bidLimit;
    }

    public void setBidLimit(boolean bidLimit) {
        this.bidLimit = bidLimit;
    }

    public AuctionType getType() {
        return type;
    }

    public long getPid() {
        return pid;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getVisitCnt() {
        return visitCnt;
    }

    public int getBidCnt() {
        return bidCnt;
    }

    public AuctionStatus getStatus() {
        // Works on a local copy, so reading the status never changes the stored field.
        AuctionStatus currentStatus = this.status;
        long currentTime = SysTime.getImpreciseCurrentTime();
        // The clock value is compared directly with getEndTime and getStartTime, so all three must
        // be in the same time unit.
        boolean finishedOnTime = currentTime >= this.getEndTime();
        List<AuctionStatus> finishedStatus = Arrays.asList(
                AuctionStatus.Deal,
                AuctionStatus.PassIn,
                AuctionStatus.Withdraw
        );
        // The end check runs first: a PreView auction whose end has already passed reports PassIn,
        // not Auctioning. A stored Deal, PassIn or Withdraw is never overridden.
        if (finishedOnTime && !finishedStatus.contains(currentStatus)) {
            currentStatus = AuctionStatus.PassIn;
        } else if (currentTime >= this.getStartTime() && currentStatus == AuctionStatus.PreView) {
            currentStatus = AuctionStatus.Auctioning;
        }
        return currentStatus;
    }

    public int getUserCnt() {
        return userCnt;
    }

    public UseCouponConstraint getUseCouponConstraint() {
        return useCouponConstraint;
    }

    public double getPrice() {
        return price;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getStep() {
        return step;
    }

    public int getTimePerExtend() {
        return timePerExtend;
    }

    public int getExtendCount() {
        return extendCount;
    }

    public long getCurUid() {
        return curUid;
    }

    public double getDeposit() {
        return deposit;
    }

    /**
     * 竞拍结束时间，延时模式下会有变化
     */
    public long getEndTime() {
        // Each extension round adds timePerExtend scaled by 1000. With timePerExtend 30 and
        // extendCount 2, the end moves 60000 units later. The product is evaluated in int
        // arithmetic before it is added to the long.
        return endTime + getExtendCount() * getTimePerExtend() * 1000;
    }

    /**
     * Every rebate helper reads the price through here, so before any bid, with curPrice 0 and
     * startPrice 100, they all see 100.
     */
    public double getCurPrice() {
        // 当前价低于起拍价时取起拍价
        return curPrice < startPrice ? startPrice : curPrice;
    }

    /**
     * 百分比 to 浮点数
     */
    public double getP() {
        return p / 100.0;
    }

    public int getGueCnt() {
        return gueCnt;
    }

    public void setGueCnt(int gueCnt) {
        this.gueCnt = gueCnt;
    }

    public int getGuessCnt() {
        return guessCnt;
    }

    public void setGuessCnt(int guessCnt) {
        this.guessCnt = guessCnt;
    }

    public int getRetbidCnt() {
        return retbidCnt;
    }

    public void setRetbidCnt(int retbidCnt) {
        this.retbidCnt = retbidCnt;
    }

    public boolean isPurchase() {
        return isPurchase;
    }

    public void setIsPurchase(boolean isPurchase) {
        this.isPurchase = isPurchase;
    }

    public BigDecimal getStartGuessPriceRange() {
        return startGuessPriceRange;
    }

    public void setStartGuessPriceRange(BigDecimal startGuessPriceRange) {
        this.startGuessPriceRange = startGuessPriceRange;
    }

    public BigDecimal getEndGuessPriceRange() {
        return endGuessPriceRange;
    }

    public void setEndGuessPriceRange(BigDecimal endGuessPriceRange) {
        this.endGuessPriceRange = endGuessPriceRange;
    }

    public int getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(int priceRange) {
        this.priceRange = priceRange;
    }

    public BigDecimal getGuessDeposit() {
        return guessDeposit;
    }

    public void setGuessDeposit(BigDecimal guessDeposit) {
        this.guessDeposit = guessDeposit;
    }

    public BigDecimal getGuessPrice() {
        return guessPrice;
    }

    public void setGuessPrice(BigDecimal guessPrice) {
        this.guessPrice = guessPrice;
    }

    public int getOkBuyTime() {
        return okBuyTime;
    }

    public void setOkBuyTime(int okBuyTime) {
        this.okBuyTime = okBuyTime;
    }

    public String getPayUserNick() {
        return payUserNick;
    }

    public void setPayUserNick(String payUserNick) {
        this.payUserNick = payUserNick;
    }

    @Override
    public String toString() {
        // Prints the raw endTime, status and p, not the values derived by their getters.
        return "Auction{" +
                "type=" + type +
                ", pid=" + pid +
                ", imgs=" + imgs +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", visitCnt=" + visitCnt +
                ", bidCnt=" + bidCnt +
                ", status=" + status +
                ", userCnt=" + userCnt +
                ", useCouponConstraint=" + useCouponConstraint +
                ", gueCnt=" + gueCnt +
                ", guessCnt=" + guessCnt +
                ", retbidCnt=" + retbidCnt +
                ", isPurchase=" + isPurchase +
                ", startGuessPriceRange=" + startGuessPriceRange +
                ", endGuessPriceRange=" + endGuessPriceRange +
                ", priceRange=" + priceRange +
                ", guessDeposit=" + guessDeposit +
                ", guessPrice=" + guessPrice +
                ", okBuyTime=" + okBuyTime +
                ", payUserNick='" + payUserNick + '\'' +
                ", bidLimit=" + bidLimit +
                ", price=" + price +
                ", startPrice=" + startPrice +
                ", step=" + step +
                ", timePerExtend=" + timePerExtend +
                ", extendCount=" + extendCount +
                ", curUid=" + curUid +
                ", curPrice=" + curPrice +
                ", p=" + p +
                ", deposit=" + deposit +
                '}';
    }
}
