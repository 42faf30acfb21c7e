package com.quanelio.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lets a FilterApply be passed in a Bundle or Intent as a Parcelable.
 */
public class ParcelFilterApply implements Parcelable {

	private FilterApply cplan;

	public FilterApply getCplan() {
		return cplan;
	}

	public ParcelFilterApply(FilterApply cplan) {

		this.cplan = cplan;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * The write order must match the read order in the Parcel constructor exactly: two doubles,
	 * then four strings. Reordering one side scrambles every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// cplan must be non-null here or this throws NullPointerException. Null strings are fine,
		// since writeString accepts them.
		dest.writeDouble(cplan.getLatitude());
		dest.writeDouble(cplan.getLongitude());
		dest.writeString(cplan.getSortby());
		dest.writeString(cplan.getEstablishby());
		dest.writeString(cplan.getCusinesby());
		dest.writeString(cplan.getMorefilterby());

	}

	private ParcelFilterApply(Parcel in) {
		cplan = new FilterApply();
		cplan.setLatitude(in.readDouble());
		cplan.setLongitude(in.readDouble());
		cplan.setSortby(in.readString());
		cplan.setEstablishby(in.readString());
		cplan.setCusinesby(in.readString());
		cplan.setMorefilterby(in.readString());

	}

	/**
	 * Android looks this field up by the exact name CREATOR when it rebuilds the object.
	 */
	public static final Parcelable.Creator<ParcelFilterApply> CREATOR = new Parcelable.Creator<ParcelFilterApply>() {

		@Override
		public ParcelFilterApply createFromParcel(Parcel source) {

			return new ParcelFilterApply(source);
		}

		@Override
		public ParcelFilterApply[] newArray(int size) {

			return new ParcelFilterApply[size];
		}
	};
}
