/*
 * Holds one SQL type the database reports as supported: its name, type code, precision,
 * nullability code and fixed-precision flag, all read back through package-level getters.
 */
package GarriLia.ObDatabase;

class ObValidSQLType
{
	private		String		m_typeName;
	private		short		m_dataType;
	private		int			m_precision;
	private		short		m_isNullable;
	private		boolean		m_isFixedPrecision;

	ObValidSQLType()
	{
		// Intentionally empty.
	}

	ObValidSQLType
	(
		String	typeName,
		short	dataType,
		int		precision,
		short	isNullable,
		boolean	fixedPrec
	)
	{
		m_typeName				= new String(typeName);
		m_dataType				= dataType;
		m_precision				= precision;
		m_isNullable			= isNullable;
		m_isFixedPrecision		= fixedPrec;
	}

	protected final short getDataType()
	{
		return m_dataType;
	}

	protected final String getTypeName()
	{
		return new String(m_typeName);
	}

	protected boolean isNullable()
	{
		// Only code 1 (DatabaseMetaData.typeNullable) counts as nullable, so 0 (no nulls) and 2
		// (unknown) both give false.
		return (m_isNullable == 1);
	}

	protected boolean isFixedPrecision()
	{
		return m_isFixedPrecision;
	}
}
