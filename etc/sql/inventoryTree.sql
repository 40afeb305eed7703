-- Tables of the inventory tree definitions: the deployed trees (ViewTree), their branch and
-- operation types, and the roles' links to each. Deleting a tree deletes its types and all role
-- links; deleting a type deletes its role links.

CREATE TABLE ViewTree (
	ViewTreeId             INTEGER        NOT NULL,
	Name                   VARCHAR(400)   NOT NULL,
	Solution               VARCHAR(400),
	SolutionLabel          VARCHAR(4000),
	SolutionSequenceNumber NUMERIC(19),
	TreeSequenceNumber     NUMERIC(19),
	Description            VARCHAR(4000),
	FileName               VARCHAR(2000),
	FileHostName           VARCHAR(400),
	FileTimeStamp          NUMERIC(19),
	DeploymentTime         NUMERIC(19),
	Checksum               NUMERIC(10),
	TDData                 BLOB,
	CONSTRAINT ViewTree_PK PRIMARY KEY (ViewTreeId),
	CONSTRAINT ViewTree_UK UNIQUE (Name, Solution)
);

CREATE TABLE BranchTree (
	BranchTreeId           INTEGER        NOT NULL,
	ViewTreeId             INTEGER        NOT NULL,
	Name                   VARCHAR(400)   NOT NULL,
	Description            VARCHAR(4000),
	Enable                 NUMERIC(1),
	CONSTRAINT BranchTree_PK PRIMARY KEY (BranchTreeId),
	CONSTRAINT BranchTree_UK UNIQUE (ViewTreeId, Name),
	CONSTRAINT BranchTree_FK FOREIGN KEY (ViewTreeId) REFERENCES ViewTree (ViewTreeId) ON DELETE CASCADE
);

CREATE TABLE OperationTree (
	OperationTreeId        INTEGER        NOT NULL,
	ViewTreeId             INTEGER        NOT NULL,
	Name                   VARCHAR(400)   NOT NULL,
	Description            VARCHAR(4000),
	Enable                 NUMERIC(1),
	CONSTRAINT OperationTree_PK PRIMARY KEY (OperationTreeId),
	CONSTRAINT OperationTree_UK UNIQUE (ViewTreeId, Name),
	CONSTRAINT OperationTree_FK FOREIGN KEY (ViewTreeId) REFERENCES ViewTree (ViewTreeId) ON DELETE CASCADE
);

CREATE TABLE RoleViewTree (
	RoleName               VARCHAR(400)   NOT NULL,
	ViewTreeId             INTEGER        NOT NULL,
	CONSTRAINT RoleViewTree_PK PRIMARY KEY (RoleName, ViewTreeId),
	CONSTRAINT RoleViewTree_FK FOREIGN KEY (ViewTreeId) REFERENCES ViewTree (ViewTreeId) ON DELETE CASCADE
);

CREATE TABLE RoleBranchTree (
	RoleName               VARCHAR(400)   NOT NULL,
	BranchTreeId           INTEGER        NOT NULL,
	CONSTRAINT RoleBranchTree_PK PRIMARY KEY (RoleName, BranchTreeId),
	CONSTRAINT RoleBranchTree_FK FOREIGN KEY (BranchTreeId) REFERENCES BranchTree (BranchTreeId) ON DELETE CASCADE
);

CREATE TABLE RoleOperationTree (
	RoleName               VARCHAR(400)   NOT NULL,
	OperationTreeId        INTEGER        NOT NULL,
	CONSTRAINT RoleOperationTree_PK PRIMARY KEY (RoleName, OperationTreeId),
	CONSTRAINT RoleOperationTree_FK FOREIGN KEY (OperationTreeId) REFERENCES OperationTree (OperationTreeId) ON DELETE CASCADE
);
