/**
 * Pairs one weapon specification with a fire units count, both set once by the constructor.
 */
class WeaponPort{
	WeaponSpecification weaponSpecification;
	int fireUnits;
	public WeaponPort(WeaponSpecification ws,int fireUnits) {
		this.weaponSpecification = ws;
		this.fireUnits = fireUnits;
	}
}
