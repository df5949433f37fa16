// Stand-in for the old Places API's Place (a Google service, not to be had here): a place the
// autocomplete stand-in reports by the name typed into it.
package com.google.android.gms.location.places;

public interface Place {
    CharSequence getName();
}
