package com.obvetor.common.entities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Region (state, province) of a country, offered after the country in the registration form.
 * regionId is the code sent to the licence server with the new account. The regions are a fixed
 * table per country: Spain lists its 52 provinces with their INE codes. Countries without a table
 * give an empty list, and the region stays optional for them.
 */
public class CountryRegion {

	public int regionId;
	public String regionName;

	public CountryRegion(int regionId, String regionName) {
		this.regionId = regionId;
		this.regionName = regionName;
	}

	private static final List<CountryRegion> SPAIN_REGIONS = Collections.unmodifiableList(Arrays.asList(
				new CountryRegion(1, "Araba/Álava"),
				new CountryRegion(2, "Albacete"),
				new CountryRegion(3, "Alicante/Alacant"),
				new CountryRegion(4, "Almería"),
				new CountryRegion(5, "Ávila"),
				new CountryRegion(6, "Badajoz"),
				new CountryRegion(7, "Illes Balears"),
				new CountryRegion(8, "Barcelona"),
				new CountryRegion(9, "Burgos"),
				new CountryRegion(10, "Cáceres"),
				new CountryRegion(11, "Cádiz"),
				new CountryRegion(12, "Castellón/Castelló"),
				new CountryRegion(13, "Ciudad Real"),
				new CountryRegion(14, "Córdoba"),
				new CountryRegion(15, "A Coruña"),
				new CountryRegion(16, "Cuenca"),
				new CountryRegion(17, "Girona"),
				new CountryRegion(18, "Granada"),
				new CountryRegion(19, "Guadalajara"),
				new CountryRegion(20, "Gipuzkoa"),
				new CountryRegion(21, "Huelva"),
				new CountryRegion(22, "Huesca"),
				new CountryRegion(23, "Jaén"),
				new CountryRegion(24, "León"),
				new CountryRegion(25, "Lleida"),
				new CountryRegion(26, "La Rioja"),
				new CountryRegion(27, "Lugo"),
				new CountryRegion(28, "Madrid"),
				new CountryRegion(29, "Málaga"),
				new CountryRegion(30, "Murcia"),
				new CountryRegion(31, "Navarra"),
				new CountryRegion(32, "Ourense"),
				new CountryRegion(33, "Asturias"),
				new CountryRegion(34, "Palencia"),
				new CountryRegion(35, "Las Palmas"),
				new CountryRegion(36, "Pontevedra"),
				new CountryRegion(37, "Salamanca"),
				new CountryRegion(38, "Santa Cruz de Tenerife"),
				new CountryRegion(39, "Cantabria"),
				new CountryRegion(40, "Segovia"),
				new CountryRegion(41, "Sevilla"),
				new CountryRegion(42, "Soria"),
				new CountryRegion(43, "Tarragona"),
				new CountryRegion(44, "Teruel"),
				new CountryRegion(45, "Toledo"),
				new CountryRegion(46, "Valencia/València"),
				new CountryRegion(47, "Valladolid"),
				new CountryRegion(48, "Bizkaia"),
				new CountryRegion(49, "Zamora"),
				new CountryRegion(50, "Zaragoza"),
				new CountryRegion(51, "Ceuta"),
				new CountryRegion(52, "Melilla")));

	/**
	 * A new list on every call, sorted by name, so callers may filter or change it.
	 * @param countryId	application id of the country (Country.getCountryId())
	 */
	public static List<CountryRegion> getCountryRegions(int countryId) {
		List<CountryRegion> regions = new ArrayList<CountryRegion>();
		if (countryId == Country.Spain.getCountryId()) {
			regions.addAll(SPAIN_REGIONS);
		}
		Collections.sort(regions, (a, b) -> a.regionName.compareToIgnoreCase(b.regionName));
		return regions;
	}

	@Override
	public String toString() {
		return regionName;
	}
}
