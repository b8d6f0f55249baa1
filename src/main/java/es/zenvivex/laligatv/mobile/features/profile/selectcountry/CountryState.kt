/*
 * Models the country screen's outcomes: an error, hiding the loading indicator, or a loaded
 * country list.
 */
package es.zenvivex.laligatv.mobile.features.profile.selectcountry

import app.model.Country

sealed class CountryState {

    object Error : CountryState()

    object Hidden : CountryState()

    class Success(
        val countryList: List<Country>,
    ) : CountryState()
}
