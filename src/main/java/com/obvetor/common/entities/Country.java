/*
 * Maps each country or territory this program knows to a display name, a two-letter code, a
 * three-letter code, a three-digit numeric code and an internal integer id, all fixed when the
 * enum constants are built. The static finders scan values() in declaration order and return the
 * first constant whose code or id matches, so every lookup is a linear pass with no index or
 * cache. Finders return null on a miss, except getCountryIso2, which returns an empty string.
 * getCountryNameTranslated switches on the constant and passes a message key to
 * MsgCloud.getMessage, so the localized name comes from outside the enum. The enum holds no state
 * that changes after class loading.
 */
package com.obvetor.common.entities;

import com.obvetor.common.i18n.MsgCloud;

/**
 * Constants are declared mostly alphabetically, and values(), ordinal() and every finder follow
 * this declaration order, so moving or inserting a constant changes which constant a scan reaches
 * first and shifts the ordinal of every later constant.
 */
public enum Country {
	/**
	 * Constructor arguments are, in order: display name, two-letter code, three-letter code,
	 * numeric code as a string, then the integer id; for example Afghanistan gets the name
	 * Afghanistan, AF, AFG, "004" and id 200, so getCountryById(200) and
	 * getCountryByISOCodeAlpha2("AF") both land here.
	 */
	Afghanistan("Afghanistan", "AF", "AFG","004",200),
	Aland("Aland","AX", "ALA","248",500),
	Albania("Albania", "AL", "ALB","008",1),
	Algeria("Algeria", "DZ", "DZA","012",130),
	AmericanSamoa("American Samoa", "AS", "ASM","016",515),
	Andorra("Andorra", "AD", "AND","020",2),
	Angola("Angola", "AO", "AGO","024",131),
	Anguila("Anguila", "AI", "AIA","660",501),
	AntiguaAndBarbuda("Antigua and Barbuda", "AG", "ATG","028",60),
	Argentina("Argentina", "AR", "ARG","032",100),
	Armenia("Armenia", "AM", "ARM","051",3),
	Aruba("Aruba", "AW", "ABW","533",534),
	Australia("Australia", "AU", "AUS","036",250),
	Austria("Austria", "AT", "AUT","040",4),
	Azerbaijan("Azerbaijan", "AZ", "AZE","031",5),
	Bahamas("Bahamas", "BS", "BHS","044",61),
	Bahrain("Bahrain", "BH", "BHR","048",201),
	Bangladesh("Bangladesh", "BD", "BGD","050",202),
	Barbados("Barbados", "BB", "BRB","052",62),
	Belarus("Belarus", "BY", "BLR","112",6),
	Belgium("Belgium", "BE", "BEL","056",7),
	Belize("Belize", "BZ", "BLZ","084",63),
	Benin("Benin", "BJ", "BEN","204",132),
	Bermuda("Bermuda", "BM", "BMU","060",535),
	Bhutan("Bhutan", "BT", "BTN","064",203),
	Bolivia("Bolivia", "BO", "BOL","068",101),
	BosniaAndHerzegovina("Bosnia and Herzegovina", "BA", "BIH","070",8),
	Botswana("Botswana", "BW", "BWA","072",133),
	Brazil("Brazil", "BR", "BRA","076",102),
	BritishIndianOceanTerritory("British Indian Ocean Territory", "IO", "IOT","086",510),
	BritishVirginIslands("BritishVirginIslands", "VG", "BVI","092",526),
	Brunei("Brunei", "BN", "BRN","096",204),
	Bulgaria("Bulgaria", "BG", "BGR","100",9),
	BurkinaFaso("Burkina Faso", "BF", "BFA","854",134),
	Burma_Myanmar("Burma (Myanmar)", "MM", "MMR","104",205),
	Burundi("Burundi", "BI", "BDI","108",135),
	Cambodia("Cambodia", "KH", "KHM","116",206),
	Cameroon("Cameroon", "CM", "CMR","120",136),
	Canada("Canada", "CA", "CAN","124",64),
	CapeVerde("Cape Verde", "CV", "CPV","132",137),
	/**
	 * Bonaire sits between CapeVerde and CaymanIslands, so in values() it comes after CapeVerde
	 * even though its constant name sorts earlier; code that relies on values() order sees it in
	 * this position.
	 */
	Bonaire("Bonaire, Sint Eustatius and Saba", "BQ", "BES","535",536),
	CaymanIslands("Cayman Islands", "KY", "CYM","136",537),
	CentralAfricanRepublic("Central African Republic", "CF", "CAF","140",138),
	Chad("Chad", "TD", "TCD","148",139),
	Chile("Chile", "CL", "CHL","152",103),
	China("China", "CN", "CHN","156",207),
	ChristmasIsland("Christmas Island", "CX", "CXR","162",503),
	CocosKeelingIslands("Cocos (Keeling) Islands", "CC", "CCK","166",504),
	Colombia("Colombia", "CO", "COL","170",104),
	Comoros("Comoros", "KM", "COM","174",140),
	Congo("Congo", "CG", "COG","178",141),
	CongoDRepublic("Congo, D.Republic", "CD", "COD","180",142),
	CookIslands("Cook Islands", "CK", "COK","184",508),	
	CostaRica("Costa Rica", "CR", "CRI","188",65),
	Croatia("Croatia", "HR", "HRV","191",10),
	Cuba("Cuba", "CU", "CUB","192",66),
	/**
	 * The identifier, display name and translation key of this constant contain a non-ASCII
	 * letter, so the source must be compiled with an encoding that keeps that character, or the
	 * constant name and the key passed to MsgCloud will no longer match.
	 */
	Curaçao("Curaçao", "CW", "CUW","531",533),
	Cyprus("Cyprus", "CY", "CYP","196",11),
	CzechRepublic("Czech Republic", "CZ", "CZE","203",12),
	Denmark("Denmark", "DK", "DNK","208",13),
	Djibouti("Djibouti", "DJ", "DJI","262",143),
	Dominica("Dominica", "DM", "DMA","212",67),
	DominicanRepublic("Dominican Republic", "DO", "DOM","214",68),
	EastTimor("East Timor", "TL", "TLS","626",208),
	Ecuador("Ecuador", "EC", "ECU","218",105),
	Egypt("Egypt", "EG", "EGY","818",144),
	ElSalvador("El Salvador", "SV", "SLV","222",69),
	EquatorialGuinea("Equatorial Guinea", "GQ", "GNQ","226",145),
	Eritrea("Eritrea", "ER", "ERI","232",146),
	Estonia("Estonia", "EE", "EST","233",14),
	Ethiopia("Ethiopia", "ET", "ETH","231",147),
	FalklandIslands("Falkland Islands", "FK", "FLK","238",538),
	FaroeIslands("Faroe Islands", "FO", "FRO","234",514),
	Fiji("Fiji", "FJ", "FJI","242",251),
	Finland("Finland", "FI", "FIN","246",15),
	/**
	 * France's id 16 is the value getCountryIso2(16) matches, giving the result "FR".
	 */
	France("France", "FR","FRA","250",16),
	FrenchGuiana("French Guiana", "GF", "GUF","254",519),	
	FrenchPolynesia("French Polynesia", "PF", "PYF","258",540),
	Gabon("Gabon", "GA", "GAB","266",148),
	Gambia("Gambia", "GM", "GMB","270",149),
	Georgia("Georgia", "GE", "GEO","268",17),
	/**
	 * Germany's id is 18 and its three-letter code is DEU, so getCountryById(18) and
	 * getCountryByISOCodeAlpha3("DEU") both return this constant.
	 */
	Germany("Germany", "DE", "DEU","276",18),
	Ghana("Ghana", "GH", "GHA","288",150),
	Gibraltar("Gibraltar", "GI", "GIB","292",543),
	Greece("Greece", "GR", "GRC","300",19),
	Greenland("Greenland", "GL", "GRL","304",513),
	Grenada("Grenada", "GD", "GRD","308",70),
	Guadeloupe("Guadeloupe", "GP", "GLP","312",520),
	Guam("Guam", "GU", "GUM","316",531),
	Guatemala("Guatemala", "GT", "GTM","320",71),
	Guinea("Guinea", "GN", "GIN","324",151),
	GuineaBissau("Guinea-Bissau", "GW", "GNB","624",152),
	Guyana("Guyana", "GY", "GUY","328",106),
	Haiti("Haiti", "HT", "HTI","332",72),
	HeardIslandAndMcDonaldIslands("Heard Island and McDonald Islands", "HM", "HMD","334",505),
	Honduras("Honduras", "HN", "HND","340",73),
	HongKong("Hong Kong", "HK", "HKG","344",529),
	Hungary("Hungary", "HU", "HUN","348",20),
	Iceland("Iceland", "IS", "ISL","352",21),
	India("India", "IN", "IND","356",209),
	Indonesia("Indonesia", "ID", "IDN","360",210),
	Iran("Iran", "IR", "IRN","364",211),
	Iraq("Iraq", "IQ", "IRQ","368",212),
	Ireland("Ireland", "IE", "IRL","372",22),
	IsleOfMan("Isle of Man","IM", "IMN","833",511),
	Israel("Israel", "IL", "ISR","376",213),
	Italy("Italy", "IT", "ITA","380",23),
	IvoryCoast("Ivory Coast", "CI", "CIV","384",153),
	Jamaica("Jamaica", "JM", "JAM","388",74),
	Japan("Japan", "JP", "JPN","392",214),
	Jordan("Jordan", "JO", "JOR","400",215),
	Kazakhstan("Kazakhstan", "KZ", "KAZ","398",216),
	Kenya("Kenya", "KE", "KEN","404",154),
	Kiribati("Kiribati", "KI", "KIR","296",252),
	KoreaNorth("Korea, North", "KP", "PRK","408",217),
	KoreaSouth("Korea, South", "KR", "KOR","410",218),
	Kosovo("Kosovo", "XK", "XKX","383",544),
	Kuwait("Kuwait", "KW", "KWT","414",219),
	Kyrgyzstan("Kyrgyzstan", "KG", "KGZ","417",220),
	Laos("Laos", "LA", "LAO","418",221),
	Latvia("Latvia", "LV", "LVA","428",24),
	Lebanon("Lebanon", "LB", "LBN","422",222),
	Lesotho("Lesotho", "LS", "LSO","426",155),
	Liberia("Liberia", "LR", "LBR","430",156),
	Libya("Libya", "LY", "LBY","434",157),
	Liechtenstein("Liechtenstein", "LI", "LIE","438",25),
	Lithuania("Lithuania", "LT", "LTU","440",26),
	Luxembourg("Luxembourg", "LU", "LUX","442",27),
	Macau("Macau", "MO", "MAC","446",530),
	Macedonia("Macedonia", "MK", "MKD","807",28),
	Madagascar("Madagascar", "MG", "MDG","450",158),
	Malawi("Malawi", "MW", "MWI","454",159),
	Malaysia("Malaysia", "MY", "MYS","458",223),
	Maldives("Maldives", "MV", "MDV","462",224),
	Mali("Mali", "ML", "MLI","466",160),
	Malta("Malta", "MT", "MLT","470",29),
	MarshallIslands("Marshall Islands","MH", "MHL","584",253),
	Martinique("Martinique", "MQ", "MTQ","474",517),
	Mauritania("Mauritania", "MR", "MRT","478",161),
	Mauritius("Mauritius", "MU", "MUS","480",162),
	Mayotte("Mayotte", "YT", "MYT","175",521),
	Mexico("Mexico", "MX", "MEX","484",75),
	Micronesia("Micronesia", "FM", "FSM","583",254),
	Moldova("Moldova", "MD", "MDA","498",30),
	Monaco("Monaco", "MC", "MCO","492",31),
	Mongolia("Mongolia", "MN", "MNG","496",225),
	Montenegro("Montenegro", "ME", "MNE","499",32),
	Montserrat("Montserrat", "MS", "MSR","500",502),
	Morocco("Morocco", "MA", "MAR","504",163),
	Mozambique("Mozambique", "MZ", "MOZ","508",164),
	Namibia("Namibia", "NA", "NAM","516",165),
	Nauru("Nauru", "NR", "NRU","520",255),
	Nepal("Nepal", "NP", "NPL","524",226),
	Netherlands("Netherlands", "NL", "NLD","528",33),
	NewCaledonia("New Caledonia", "NC", "NCL","540",539),
	NewZealand("New Zealand", "NZ", "NZL","554",256),
	Nicaragua("Nicaragua", "NI", "NIC","558",76),
	Niger("Niger", "NE", "NER","562",166),
	Nigeria("Nigeria", "NG", "NGA","566",167),
	Niue("Niue", "NU", "NIU","570",507),
	NorfolkIsland("Norfolk Island","NF", "NFK","574",506),
	NorthernMarianaIslands("Northern Mariana Islands","MP", "MNP","580",528),
	Norway("Norway", "NO", "NOR","578",34),
	Oman("Oman", "OM", "OMN","512",227),
	Pakistan("Pakistan", "PK", "PAK","586",228),
	Palau("Palau", "PW", "PLW","585",257),
	Panama("Panama", "PA", "PAN","591",77),
	PapuaNewGuinea("Papua New Guinea", "PG", "PNG","598",258),
	Paraguay("Paraguay", "PY", "PRY","600",107),
	Peru("Peru", "PE", "PER","604",108),
	Philippines("Philippines", "PH", "PHL","608",229),
	Poland("Poland", "PL", "POL","616",35),
	Portugal("Portugal", "PT", "PRT","620",36),
	PuertoRico("Puerto Rico", "PR", "PRI","630",78),
	Qatar("Qatar", "QA", "QAT","634",230),
	Reunion("Réunion", "RE", "REU","638",518),
	Romania("Romania", "RO", "ROU","642",37),
	RussianFederation("Russian Federation", "RU", "RUS","643",231),
	Rwanda("Rwanda", "RW", "RWA","646",168),
	SahrawiArabDemocraticRepublic("Sahrawi Arab Democratic Republic", "EH", "ESH","732",542),
	/**
	 * Like Curaçao, this constant's identifier and translation key contain a non-ASCII letter and
	 * depend on the source encoding.
	 */
	SaintBarthélemy("Saint Barthélemy", "BL", "BLM","652",524),
	SaintHelenaAscensionAndTristanDaCunha("Saint Helena, Ascension and Tristan da Cunha", "SH", "SHN","654",527),
	SaintKittsAndNevis("Saint Kitts and Nevis", "KN", "KNA","659",79),
	SaintLucia("Saint Lucia","LC","LCA","662",80),
	SaintMartin("Saint Martin","MF","MAF","663",523),
	SaintPierreAndMiquelon("Saint Pierre and Miquelon","PM","SPM","666",522),
	SaintVincentAndGrenadines("Saint Vincent and Grenadines", "VC", "VCT","670",81),
	Samoa("Samoa", "WS", "WSM","882",259),
	SanMarino("San Marino", "SM", "SMR","674",38),	
	SaoTomeAndPrincipe("Sao Tome and Principe","ST","STP","678",169),
	SaudiArabia("Saudi Arabia", "SA", "SAU","682",232),
	Senegal("Senegal", "SN", "SEN","686",170),
	Serbia("Serbia", "RS", "SRB","688",39),
	Seychelles("Seychelles", "SC", "SYC","690",171),
	SierraLeone("Sierra Leone", "SL", "SLE","694",172),
	Singapore("Singapore", "SG", "SGP","702",233),
	SintMaarten("Sint Maarten", "SX", "SXM","534",532),
	Slovakia("Slovakia", "SK", "SVK","703",40),
	Slovenia("Slovenia", "SI", "SVN","705",41),
	SolomonIslands("Solomon Islands", "SB", "SLB","090",260),
	Somalia("Somalia", "SO", "SOM","706",173),
	SouthAfrica("South Africa", "ZA", "ZAF","710",174),
	SouthSudan("South Sudan", "SS", "SSD","728",175),
	Spain("Spain", "ES", "ESP","724",42),
	SriLanka("Sri Lanka", "LK", "LKA","144",234),
	StateOfPalestine("State of Palestine", "PS", "PSE","275",512),
	Sudan("Sudan", "SD", "SDN","729",176),
	Suriname("Suriname", "SR", "SUR","740",109),
	Swaziland("Swaziland", "SZ", "SWZ","748",177),
	Sweden("Sweden", "SE", "SWE","752",43),
	Switzerland("Switzerland", "CH", "CHE","756",44),
	Syria("Syria", "SY", "SYR","760",235),
	Taiwan("Taiwan", "TW", "TWN","158",244),
	Tajikistan("Tajikistan", "TJ", "TJK","762",236),
	Tanzania("Tanzania", "TZ", "TZA","834",178),
	Thailand("Thailand", "TH", "THA","764",237),
	Togo("Togo", "TG", "TGO","768",179),
	Tokelau("Tokelau","TK", "TKL","772",509),
	Tonga("Tonga", "TO", "TON","776",261),
	TrinidadAndTobago("Trinidad and Tobago", "TT", "TTO","780",82),
	Tunisia("Tunisia", "TN", "TUN","788",180),
	Turkey("Turkey", "TR", "TUR","792",238),
	Turkmenistan("Turkmenistan", "TM", "TKM","795",239),
	TurksAndCaicosIslands("Turks and Caicos Islands","TC", "TCA","796",516),
	Tuvalu("Tuvalu", "TV", "TUV","798",262),
	Uganda("Uganda", "UG", "UGA","800",181),
	Ukraine("Ukraine", "UA", "UKR","804",45),
	UnitedArabEmirates("United Arab Emirates", "AE", "ARE","784",240),
	UnitedKingdom("United Kingdom", "GB","GBR","826",46),
	/**
	 * The United States holds id 59 and codes US, USA and "840"; a lookup with "us" in lower case
	 * does not find it because the finders compare with String.equals, which is case-sensitive.
	 */
	UnitedStates("United States", "US","USA","840",59),
	Uruguay("Uruguay", "UY", "URY","858",110),
	Uzbekistan("Uzbekistan", "UZ", "UZB","860",241),
	Vanuatu("Vanuatu", "VU", "VUT","548",263),
	VaticanCity("Vatican City", "VA", "VAT","336",47),
	Venezuela("Venezuela", "VE", "VEN","862",111),
	Vietnam("Vietnam", "VN", "VNM","704",242),
	VirginIslandsOfTheUnitedStates("Virgin Islands of the United States","VI", "VIR","850",525),
	WallisAndFutuna("Wallis and Futuna", "WF", "WLF","876",541),
	Yemen("Yemen", "YE", "YEM","887",243),
	Zambia("Zambia", "ZM", "ZMB","894",182),
	/**
	 * The constant list ends with Zimbabwe; the semicolon that follows is needed because the enum
	 * declares fields and methods after its constants.
	 */
	Zimbabwe("Zimbabwe", "ZW", "ZWE","716",183)
	;
	
	/**
	 * Human-readable name as given to the constructor; it is not localized, unlike the result of
	 * getCountryNameTranslated.
	 */
	private String countryName;
	
	/**
	 * Two-letter code, matched exactly by getCountryByISOCodeAlpha2 and returned raw by
	 * getCountryIso2.
	 */
	private String isoCodeAlpha2;
	
	/**
	 * Three-letter code, matched exactly by getCountryByISOCodeAlpha3.
	 */
	private String isoCodeAlpha3;
	
	/**
	 * Numeric code kept as a String so leading zeros survive: Afghanistan stores "004", which as
	 * an int would become 4 and no longer be three digits.
	 */
	private String isoCodeNumeric;	
	
	/**
	 * Internal integer id, distinct from the numeric code; for example Albania has id 1 but
	 * numeric code "008". getCountryById and getCountryIso2 match on this value.
	 */
	private int countryId;
	
	/**
	 * Enum constructors are implicitly private, so these five values are set once per constant
	 * during class initialization and nothing in this enum reassigns them afterwards.
	 */
	Country(String cName, String isoCA2, String isoCA3, String isoCNum, int id){
		this.countryName = cName;
		this.isoCodeAlpha2 = isoCA2;
		this.isoCodeAlpha3 = isoCA3;
		this.isoCodeNumeric = isoCNum;
		this.countryId = id;
	}
	

	/**
	 * Returns the stored name, or an empty string if it were null; every constant passes a literal
	 * name, so the fallback is reached only by a constant added later with a null name.
	 */
	public String getCountryName() {
		return (countryName == null? "": countryName);
	}
	
	/**
	 * Never returns null: a null code would come back as an empty string, which is why
	 * getCountryByISOCodeAlpha2 can call equals on the result without a null check.
	 */
	public String getISOCodeAlpha2() {
		return (isoCodeAlpha2 == null ? "" : isoCodeAlpha2);
	}	


	/**
	 * Same null-to-empty fallback as the two-letter getter; getCountryByISOCodeAlpha3 depends on
	 * this method never returning null.
	 */
	public String getISOCodeAlpha3() {
		return (isoCodeAlpha3 == null? "": isoCodeAlpha3);
	}

	/**
	 * Unlike the other code getters, this one returns the field as stored, with no empty-string
	 * fallback, so a null passed to the constructor would reach the caller as null.
	 */
	public String getISOCodeNumeric() {
		return isoCodeNumeric;
	}
	
	/**
	 * Returns the internal id; among the shown constants the smallest is 1, so no constant has id
	 * 0.
	 */
	public int getCountryId() {
		return countryId;
	}

	/**
	 * Walks values() from the first constant and returns the first whose three-letter code equals
	 * the argument exactly. The receiver of equals is the constant's own code, so a null argument
	 * does not throw; it compares unequal to everything and the method returns null. Matching is
	 * case-sensitive, so "DEU" yields Germany while "deu" yields null.
	 */
	public static Country getCountryByISOCodeAlpha3(String isoCodeAlpha3) {
		for (Country country : Country.values()) {
			// getISOCodeAlpha3 never returns null, so calling equals on its result is safe even
			// for a constant built with a null code.
			if (country.getISOCodeAlpha3().equals(isoCodeAlpha3))
				return country;
		}		
		// Reached only when no constant matched, so callers must handle null, for example for an
		// unknown code or an empty string.
		return null;		
	}
	
	/**
	 * Same linear, case-sensitive, first-match scan as the three-letter finder, but on the
	 * two-letter code; "GB" gives UnitedKingdom, while "UK" and null both fall through to return
	 * null.
	 */
	public static Country getCountryByISOCodeAlpha2(String isoCodeAlpha2) {
		for (Country country : Country.values()) {
			if (country.getISOCodeAlpha2().equals(isoCodeAlpha2))
				return country;
		}		
		// A miss returns null rather than throwing, so callers must check the result before
		// dereferencing it.
		return null;		
	}
	
	/**
	 * Maps an internal id straight to a two-letter code without returning the constant; for
	 * example id 46 scans until UnitedKingdom and returns "GB". It reads the field directly
	 * instead of calling getISOCodeAlpha2, so it skips that getter's null-to-empty fallback.
	 */
	public static String getCountryIso2(int id){
		for (Country country : Country.values()) {
			// Compares ids with ==, which is correct here because both sides are primitive ints.
			if (country.countryId == id)
				return country.isoCodeAlpha2;				
		}		
		// A miss yields an empty string instead of null, so callers of this method test for ""
		// while callers of getCountryById test for null; an id such as 0, which no constant holds,
		// ends here.
		return "";
	}
	
	/**
	 * Linear scan over values() returning the first constant whose id equals the argument;
	 * getCountryById(59) returns UnitedStates, and an unused id such as 0 or a negative number
	 * returns null.
	 */
	public static Country getCountryById(int id){
		for (Country country : Country.values()) {
			if (country.getCountryId() == id)
				return country;
			
		}		
		// Null here means the id belongs to no constant; the method never throws on an unknown id.
		return null;
	}
	
	/**
	 * Picks a message key for this constant and returns whatever MsgCloud.getMessage gives for it,
	 * so the text depends on MsgCloud and its message data, not on countryName. In every case
	 * shown the key is spelled the same as the constant's name, for example CapeVerde uses the key
	 * "CapeVerde", not the display name "Cape Verde". A constant added to the enum without a
	 * matching case here gets the empty string from the default branch rather than a translation.
	 */
	public String getCountryNameTranslated(){
		switch (this) {
		// Each case returns at once, so no case falls through to the next one.
		case Afghanistan:				
			return MsgCloud.getMessage("Afghanistan");
		case Aland:		
			return MsgCloud.getMessage("Aland");	
		case Albania:
			return MsgCloud.getMessage("Albania");	
		case Algeria:
			return MsgCloud.getMessage("Algeria");	
		case AmericanSamoa:
			return MsgCloud.getMessage("AmericanSamoa");	
		case Andorra:
			return MsgCloud.getMessage("Andorra");	
		case Angola:
			return MsgCloud.getMessage("Angola");	
		case Anguila:
			return MsgCloud.getMessage("Anguila");	
		case AntiguaAndBarbuda:
			return MsgCloud.getMessage("AntiguaAndBarbuda");	
		case Argentina:
			return MsgCloud.getMessage("Argentina");	
		case Armenia:
			return MsgCloud.getMessage("Armenia");	
		case Aruba:
			return MsgCloud.getMessage("Aruba");	
		case Australia:
			return MsgCloud.getMessage("Australia");	
		case Austria:
			return MsgCloud.getMessage("Austria");	
		case Azerbaijan:
			return MsgCloud.getMessage("Azerbaijan");	
		case Bahamas:
			return MsgCloud.getMessage("Bahamas");	
		case Bahrain:
			return MsgCloud.getMessage("Bahrain");	
		case Bangladesh:
			return MsgCloud.getMessage("Bangladesh");	
		case Barbados:
			return MsgCloud.getMessage("Barbados");	
		case Belarus:
			return MsgCloud.getMessage("Belarus");	
		case Belgium:
			return MsgCloud.getMessage("Belgium");	
		case Belize:
			return MsgCloud.getMessage("Belize");	
		case Benin:
			return MsgCloud.getMessage("Benin");	
		case Bermuda:
			return MsgCloud.getMessage("Bermuda");	
		case Bhutan:
			return MsgCloud.getMessage("Bhutan");	
		case Bolivia:
			return MsgCloud.getMessage("Bolivia");	
		case BosniaAndHerzegovina:
			return MsgCloud.getMessage("BosniaAndHerzegovina");	
		case Botswana:
			return MsgCloud.getMessage("Botswana");	
		case Brazil:
			return MsgCloud.getMessage("Brazil");	
		case BritishIndianOceanTerritory:
			return MsgCloud.getMessage("BritishIndianOceanTerritory");
		case BritishVirginIslands:
			return MsgCloud.getMessage("BritishVirginIslands");
		case Brunei:
			return MsgCloud.getMessage("Brunei");
		case Bulgaria:
			return MsgCloud.getMessage("Bulgaria");
		case BurkinaFaso:
			return MsgCloud.getMessage("BurkinaFaso");
		case Burma_Myanmar:
			return MsgCloud.getMessage("Burma_Myanmar");
		case Burundi:
			return MsgCloud.getMessage("Burundi");
		case Cambodia:
			return MsgCloud.getMessage("Cambodia");
		case Cameroon:
			return MsgCloud.getMessage("Cameroon");
		case Canada:
			return MsgCloud.getMessage("Canada");
		case CapeVerde:
			return MsgCloud.getMessage("CapeVerde");
		// Bonaire uses the short key "Bonaire", which matches the constant name but not its longer
		// display name.
		case Bonaire:
			return MsgCloud.getMessage("Bonaire");
		case CaymanIslands:
			return MsgCloud.getMessage("CaymanIslands");
		case CentralAfricanRepublic:
			return MsgCloud.getMessage("CentralAfricanRepublic");
		case Chad:
			return MsgCloud.getMessage("Chad");
		case Chile:
			return MsgCloud.getMessage("Chile");
		case China:
			return MsgCloud.getMessage("China");
		case ChristmasIsland:
			return MsgCloud.getMessage("ChristmasIsland");
		case CocosKeelingIslands:
			return MsgCloud.getMessage("CocosKeelingIslands");
		case Colombia:
			return MsgCloud.getMessage("Colombia");
		case Comoros:
			return MsgCloud.getMessage("Comoros");
		case Congo:
			return MsgCloud.getMessage("Congo");
		case CongoDRepublic:
			return MsgCloud.getMessage("CongoDRepublic");
		case CookIslands:
			return MsgCloud.getMessage("CookIslands");
		case CostaRica:
			return MsgCloud.getMessage("CostaRica");
		case Croatia:
			return MsgCloud.getMessage("Croatia");
		case Cuba:
			return MsgCloud.getMessage("Cuba");
		// This key string contains a non-ASCII letter, so the message source must define the key
		// with the same character for the lookup to hit.
		case Curaçao:
			return MsgCloud.getMessage("Curaçao");
		case Cyprus:
			return MsgCloud.getMessage("Cyprus");
		case CzechRepublic:
			return MsgCloud.getMessage("CzechRepublic");
		case Denmark:
			return MsgCloud.getMessage("Denmark");
		case Djibouti:
			return MsgCloud.getMessage("Djibouti");
		case Dominica:
			return MsgCloud.getMessage("Dominica");
		case DominicanRepublic:
			return MsgCloud.getMessage("DominicanRepublic");
		case EastTimor:
			return MsgCloud.getMessage("EastTimor");
		case Ecuador:
			return MsgCloud.getMessage("Ecuador");
		case Egypt:
			return MsgCloud.getMessage("Egypt");
		case ElSalvador:
			return MsgCloud.getMessage("ElSalvador");
		case EquatorialGuinea:
			return MsgCloud.getMessage("EquatorialGuinea");
		case Eritrea:
			return MsgCloud.getMessage("Eritrea");
		case Estonia:
			return MsgCloud.getMessage("Estonia");
		case Ethiopia:
			return MsgCloud.getMessage("Ethiopia");
		case FalklandIslands:
			return MsgCloud.getMessage("FalklandIslands");
		case FaroeIslands:
			return MsgCloud.getMessage("FaroeIslands");
		case Fiji:
			return MsgCloud.getMessage("Fiji");
		case Finland:
			return MsgCloud.getMessage("Finland");
		case France:
			return MsgCloud.getMessage("France");
		case FrenchGuiana:
			return MsgCloud.getMessage("FrenchGuiana");
		case FrenchPolynesia:
			return MsgCloud.getMessage("FrenchPolynesia");
		case Gabon:
			return MsgCloud.getMessage("Gabon");
		case Gambia:
			return MsgCloud.getMessage("Gambia");
		case Georgia:
			return MsgCloud.getMessage("Georgia");
		case Germany:
			return MsgCloud.getMessage("Germany");
		case Ghana:
			return MsgCloud.getMessage("Ghana");
		case Gibraltar:
			return MsgCloud.getMessage("Gibraltar");
		case Greece:
			return MsgCloud.getMessage("Greece");
		case Greenland:
			return MsgCloud.getMessage("Greenland");
		case Grenada:
			return MsgCloud.getMessage("Grenada");
		case Guadeloupe:
			return MsgCloud.getMessage("Guadeloupe");
		case Guam:
			return MsgCloud.getMessage("Guam");
		case Guatemala:
			return MsgCloud.getMessage("Guatemala");
		case Guinea:
			return MsgCloud.getMessage("Guinea");
		case GuineaBissau:
			return MsgCloud.getMessage("GuineaBissau");
		case Guyana:
			return MsgCloud.getMessage("Guyana");
		case Haiti:
			return MsgCloud.getMessage("Haiti");
		case HeardIslandAndMcDonaldIslands:
			return MsgCloud.getMessage("HeardIslandAndMcDonaldIslands");
		case Honduras:
			return MsgCloud.getMessage("Honduras");
		case HongKong:
			return MsgCloud.getMessage("HongKong");
		case Hungary:
			return MsgCloud.getMessage("Hungary");
		case Iceland:
			return MsgCloud.getMessage("Iceland");
		case India:
			return MsgCloud.getMessage("India");
		case Indonesia:
			return MsgCloud.getMessage("Indonesia");
		case Iran:
			return MsgCloud.getMessage("Iran");
		case Iraq:
			return MsgCloud.getMessage("Iraq");
		case Ireland:
			return MsgCloud.getMessage("Ireland");
		case IsleOfMan:
			return MsgCloud.getMessage("IsleOfMan");
		case Israel:
			return MsgCloud.getMessage("Israel");
		case Italy:
			return MsgCloud.getMessage("Italy");
		case IvoryCoast:
			return MsgCloud.getMessage("IvoryCoast");
		case Jamaica:
			return MsgCloud.getMessage("Jamaica");
		case Japan:
			return MsgCloud.getMessage("Japan");
		case Jordan:
			return MsgCloud.getMessage("Jordan");
		case Kazakhstan:
			return MsgCloud.getMessage("Kazakhstan");
		case Kenya:
			return MsgCloud.getMessage("Kenya");
		case Kiribati:
			return MsgCloud.getMessage("Kiribati");
		case KoreaNorth:
			return MsgCloud.getMessage("KoreaNorth");
		case KoreaSouth:
			return MsgCloud.getMessage("KoreaSouth");
		case Kosovo:
			return MsgCloud.getMessage("Kosovo");
		case Kuwait:
			return MsgCloud.getMessage("Kuwait");
		case Kyrgyzstan:
			return MsgCloud.getMessage("Kyrgyzstan");
		case Laos:
			return MsgCloud.getMessage("Laos");
		case Latvia:
			return MsgCloud.getMessage("Latvia");
		case Lebanon:
			return MsgCloud.getMessage("Lebanon");
		case Lesotho:
			return MsgCloud.getMessage("Lesotho");
		case Liberia:
			return MsgCloud.getMessage("Liberia");
		case Libya:
			return MsgCloud.getMessage("Libya");
		case Liechtenstein:
			return MsgCloud.getMessage("Liechtenstein");
		case Lithuania:
			return MsgCloud.getMessage("Lithuania");
		case Luxembourg:
			return MsgCloud.getMessage("Luxembourg");
		case Macau:
			return MsgCloud.getMessage("Macau");
		case Macedonia:
			return MsgCloud.getMessage("Macedonia");
		case Madagascar:
			return MsgCloud.getMessage("Madagascar");
		case Malawi:
			return MsgCloud.getMessage("Malawi");
		case Malaysia:
			return MsgCloud.getMessage("Malaysia");
		case Maldives:
			return MsgCloud.getMessage("Maldives");
		case Mali:
			return MsgCloud.getMessage("Mali");
		case Malta:
			return MsgCloud.getMessage("Malta");
		case MarshallIslands:
			return MsgCloud.getMessage("MarshallIslands");
		case Martinique:
			return MsgCloud.getMessage("Martinique");
		case Mauritania:
			return MsgCloud.getMessage("Mauritania");
		case Mauritius:
			return MsgCloud.getMessage("Mauritius");
		case Mayotte:
			return MsgCloud.getMessage("Mayotte");
		case Mexico:
			return MsgCloud.getMessage("Mexico");
		case Micronesia:
			return MsgCloud.getMessage("Micronesia");
		case Moldova:
			return MsgCloud.getMessage("Moldova");
		case Monaco:
			return MsgCloud.getMessage("Monaco");
		case Mongolia:
			return MsgCloud.getMessage("Mongolia");
		case Montenegro:
			return MsgCloud.getMessage("Montenegro");
		case Montserrat:
			return MsgCloud.getMessage("Montserrat");
		case Morocco:
			return MsgCloud.getMessage("Morocco");
		case Mozambique:
			return MsgCloud.getMessage("Mozambique");
		case Namibia:
			return MsgCloud.getMessage("Namibia");
		case Nauru:
			return MsgCloud.getMessage("Nauru");
		case Nepal:
			return MsgCloud.getMessage("Nepal");
		case Netherlands:
			return MsgCloud.getMessage("Netherlands");
		case NewCaledonia:
			return MsgCloud.getMessage("NewCaledonia");
		case NewZealand:
			return MsgCloud.getMessage("NewZealand");
		case Nicaragua:
			return MsgCloud.getMessage("Nicaragua");
		case Niger:
			return MsgCloud.getMessage("Niger");
		case Nigeria:
			return MsgCloud.getMessage("Nigeria");
		case Niue:
			return MsgCloud.getMessage("Niue");
		case NorfolkIsland:
			return MsgCloud.getMessage("NorfolkIsland");
		case NorthernMarianaIslands:
			return MsgCloud.getMessage("NorthernMarianaIslands");
		case Norway:
			return MsgCloud.getMessage("Norway");
		case Oman:
			return MsgCloud.getMessage("Oman");
		case Pakistan:
			return MsgCloud.getMessage("Pakistan");
		case Palau:
			return MsgCloud.getMessage("Palau");
		case Panama:
			return MsgCloud.getMessage("Panama");
		case PapuaNewGuinea:
			return MsgCloud.getMessage("PapuaNewGuinea");
		case Paraguay:
			return MsgCloud.getMessage("Paraguay");
		case Peru:
			return MsgCloud.getMessage("Peru");
		case Philippines:
			return MsgCloud.getMessage("Philippines");
		case Poland:
			return MsgCloud.getMessage("Poland");
		case Portugal:
			return MsgCloud.getMessage("Portugal");
		case PuertoRico:
			return MsgCloud.getMessage("PuertoRico");
		case Qatar:
			return MsgCloud.getMessage("Qatar");
		case Reunion:
			return MsgCloud.getMessage("Reunion");
		case Romania:
			return MsgCloud.getMessage("Romania");
		case RussianFederation:
			return MsgCloud.getMessage("RussianFederation");
		case Rwanda:
			return MsgCloud.getMessage("Rwanda");
		case SahrawiArabDemocraticRepublic:
			return MsgCloud.getMessage("SahrawiArabDemocraticRepublic");
		// As with Curaçao, the key contains a non-ASCII letter and must match the message source
		// exactly.
		case SaintBarthélemy:
			return MsgCloud.getMessage("SaintBarthélemy");
		case SaintHelenaAscensionAndTristanDaCunha:
			return MsgCloud.getMessage("SaintHelenaAscensionAndTristanDaCunha");
		case SaintKittsAndNevis:
			return MsgCloud.getMessage("SaintKittsAndNevis");
		case SaintLucia:
			return MsgCloud.getMessage("SaintLucia");
		case SaintMartin:
			return MsgCloud.getMessage("SaintMartin");
		case SaintPierreAndMiquelon:
			return MsgCloud.getMessage("SaintPierreAndMiquelon");
		case SaintVincentAndGrenadines:
			return MsgCloud.getMessage("SaintVincentAndGrenadines");
		case Samoa:
			return MsgCloud.getMessage("Samoa");
		case SanMarino:
			return MsgCloud.getMessage("SanMarino");
		case SaoTomeAndPrincipe:
			return MsgCloud.getMessage("SaoTomeAndPrincipe");
		case SaudiArabia:
			return MsgCloud.getMessage("SaudiArabia");
		case Senegal:
			return MsgCloud.getMessage("Senegal");
		case Serbia:
			return MsgCloud.getMessage("Serbia");
		case Seychelles:
			return MsgCloud.getMessage("Seychelles");
		case SierraLeone:
			return MsgCloud.getMessage("SierraLeone");
		case Singapore:
			return MsgCloud.getMessage("Singapore");
		case SintMaarten:
			return MsgCloud.getMessage("SintMaarten");
		case Slovakia:
			return MsgCloud.getMessage("Slovakia");
		case Slovenia:
			return MsgCloud.getMessage("Slovenia");
		case SolomonIslands:
			return MsgCloud.getMessage("SolomonIslands");
		case Somalia:
			return MsgCloud.getMessage("Somalia");
		case SouthAfrica:
			return MsgCloud.getMessage("SouthAfrica");
		case SouthSudan:
			return MsgCloud.getMessage("SouthSudan");
		case Spain:
			return MsgCloud.getMessage("Spain");
		case SriLanka:
			return MsgCloud.getMessage("SriLanka");
		case StateOfPalestine:
			return MsgCloud.getMessage("StateOfPalestine");
		case Sudan:
			return MsgCloud.getMessage("Sudan");
		case Suriname:
			return MsgCloud.getMessage("Suriname");
		case Swaziland:
			return MsgCloud.getMessage("Swaziland");
		case Sweden:
			return MsgCloud.getMessage("Sweden");
		case Switzerland:
			return MsgCloud.getMessage("Switzerland");
		case Syria:
			return MsgCloud.getMessage("Syria");
		case Taiwan:
			return MsgCloud.getMessage("Taiwan");
		case Tajikistan:
			return MsgCloud.getMessage("Tajikistan");
		case Tanzania:
			return MsgCloud.getMessage("Tanzania");
		case Thailand:
			return MsgCloud.getMessage("Thailand");
		case Togo:
			return MsgCloud.getMessage("Togo");
		case Tokelau:
			return MsgCloud.getMessage("Tokelau");
		case Tonga:
			return MsgCloud.getMessage("Tonga");
		case TrinidadAndTobago:
			return MsgCloud.getMessage("TrinidadAndTobago");
		case Tunisia:
			return MsgCloud.getMessage("Tunisia");
		case Turkey:
			return MsgCloud.getMessage("Turkey");
		case Turkmenistan:
			return MsgCloud.getMessage("Turkmenistan");
		case TurksAndCaicosIslands:
			return MsgCloud.getMessage("TurksAndCaicosIslands");
		case Tuvalu:
			return MsgCloud.getMessage("Tuvalu");
		case Uganda:
			return MsgCloud.getMessage("Uganda");
		case Ukraine:
			return MsgCloud.getMessage("Ukraine");
		case UnitedArabEmirates:
			return MsgCloud.getMessage("UnitedArabEmirates");
		case UnitedKingdom:
			return MsgCloud.getMessage("UnitedKingdom");
		case UnitedStates:
			return MsgCloud.getMessage("UnitedStates");
		case Uruguay:
			return MsgCloud.getMessage("Uruguay");
		case Uzbekistan:
			return MsgCloud.getMessage("Uzbekistan");
		case Vanuatu:
			return MsgCloud.getMessage("Vanuatu");
		case VaticanCity:
			return MsgCloud.getMessage("VaticanCity");
		case Venezuela:
			return MsgCloud.getMessage("Venezuela");
		case Vietnam:
			return MsgCloud.getMessage("Vietnam");
		case VirginIslandsOfTheUnitedStates:
			return MsgCloud.getMessage("VirginIslandsOfTheUnitedStates");
		case WallisAndFutuna:
			return MsgCloud.getMessage("WallisAndFutuna");
		case Yemen:
			return MsgCloud.getMessage("Yemen");
		case Zambia:
			return MsgCloud.getMessage("Zambia");
		case Zimbabwe:
			// Last explicit case; Zimbabwe is also the last constant declared.
			return MsgCloud.getMessage("Zimbabwe");

		// Reached only by a constant that has no case above; this method then returns an empty
		// string and does not call MsgCloud at all.
		default:
			return "";
		}
		
	}

}
