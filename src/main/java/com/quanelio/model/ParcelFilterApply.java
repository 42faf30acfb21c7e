/*
 * Wraps a FilterApply so it can travel in an Android Parcel. writeToParcel flattens two doubles
 * and then four strings, and the private Parcel constructor, reached through CREATOR, reads them
 * back in exactly that order into a new FilterApply.
 */
package com.quanelio.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelFilterApply implements Parcelable {

	private FilterApply filterApply;

	public FilterApply getFilterApply() {
		return filterApply;
	}

	/**
	 * Keeps the given reference; no copy of the filter is made.
	 */
	public ParcelFilterApply(FilterApply filterApply) {

		this.filterApply = filterApply;
	}

	@Override
	public int describeContents() {

		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// filterApply must be non-null here or this throws NullPointerException. Null strings are fine,
		// since writeString accepts them.
		dest.writeDouble(filterApply.getLatitude());
		dest.writeDouble(filterApply.getLongitude());
		dest.writeString(filterApply.getSortby());
		dest.writeString(filterApply.getEstablishby());
		dest.writeString(filterApply.getCusinesby());
		dest.writeString(filterApply.getMorefilterby());

	}

	/**
	 * Reads must match the write order exactly: latitude, longitude, sortby, establishby,
	 * cusinesby, morefilterby. Reordering one side alone would put values in the wrong fields.
	 */
	private ParcelFilterApply(Parcel in) {
		filterApply = new FilterApply();
		filterApply.setLatitude(in.readDouble());
		filterApply.setLongitude(in.readDouble());
		filterApply.setSortby(in.readString());
		filterApply.setEstablishby(in.readString());
		filterApply.setCusinesby(in.readString());
		filterApply.setMorefilterby(in.readString());

	}

	/**
	 * Android finds this static field by the name CREATOR when rebuilding instances from a Parcel.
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
